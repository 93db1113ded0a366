package com.main.iptv.ui.screens.movie_rating.details

import androidx.compose.runtime.Composable

// Shared composable lambda that renders the details content
internal val detailsContentLambda: @Composable () -> Unit = { DetailsContent() }
