/*
 * Keeps two shared composable lambdas: an empty one, and one that shows BuyPremDialog with no
 * arguments.
 */
package com.main.iptv.sport_events.ui.dialogs

import androidx.compose.runtime.Composable

object ComposableSingletonsNotificationDialogKt {
  internal val lambda_1: @Composable () -> Unit = {}

  internal val lambda_2: @Composable () -> Unit = {
    BuyPremDialog()
  }
}
