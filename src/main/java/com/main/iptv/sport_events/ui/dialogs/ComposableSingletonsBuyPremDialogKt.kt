/*
 * Holds two shared composable lambdas that callers reuse instead of building new ones. One draws
 * nothing, and the other draws the notification icon.
 */
package com.main.iptv.sport_events.ui.dialogs

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.sport_events.R

object ComposableSingletonsBuyPremDialogKt {
  /**
   * Empty content block, usable wherever a composable slot must be filled but nothing should
   * render.
   */
  internal val lambda_1: @Composable () -> Unit = {}

  // Notification icon tinted with the theme hint color
  internal val lambda_2: @Composable () -> Unit = {
    Image(
        painter = painterResource(R.drawable.ic_icon_notification),
        contentDescription = "",
        colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor3),
    )
  }
}
