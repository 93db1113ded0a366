/*
 * Keeps three composable lambdas as top-level values, so the same instances are reused instead of
 * being rebuilt each time. One shows TabsRow, and two show EmptyChannelListView.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_channels_subscreen

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.Composable
import com.main.iptv.ui.share_ui.EmptyChannelListView

/**
 * Each value carries both experimental markers, so any code that uses it must opt in to the
 * animation and foundation APIs.
 */
@Suppress("ktlint")
@ExperimentalAnimationApi
@ExperimentalFoundationApi
internal val lambda1: @Composable () -> Unit = @Composable { TabsRow() }

@Suppress("ktlint")
@ExperimentalAnimationApi
@ExperimentalFoundationApi
internal val lambda2: @Composable () -> Unit = @Composable { EmptyChannelListView() }

@Suppress("ktlint")
@ExperimentalAnimationApi
@ExperimentalFoundationApi
internal val lambda3: @Composable () -> Unit = @Composable { EmptyChannelListView() }
