/*
 * Holds three shared composable lambdas, each of which renders nothing.
 */
package com.main.iptv.ui.share_ui.local_media

import androidx.compose.runtime.Composable

internal object LocaMediaListSingletons {
    val lambda1: @Composable () -> Unit = { }
    val lambda2: @Composable () -> Unit = { }
    val lambda3: @Composable () -> Unit = { }
}
