/*
 * Holds one composable lambda in an internal singleton that draws a centered, localized title
 * asking for access to videos and photos. Its text colour comes from the shared theme values, so
 * it follows the current theme.
 */
package com.main.iptv.ui.dialogs

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.theme.ThemeValues

internal object ComposableSingletonsRequestAccessToVideosDialogKt {
  
  
  /**
   * Text applies its direct arguments over the given style, so the Bold weight passed here wins
   * over the Medium weight inside TextStyle. Size 20.sp, 0.15.sp letter spacing and 27.sp line
   * height still come from the style.
   */
  internal var lambda_1:  @Composable () -> Unit = {
        Text(stringResource(R.string.allow_access_to_videos_and_photos), fontWeight = FontWeight.Bold, textAlign =
                TextAlign.Center, style = TextStyle(color = ThemeValues.colors.textColor,
                fontWeight = FontWeight.Medium,
                        fontSize = 20.sp, letterSpacing = 0.15.sp, lineHeight = 27.sp))
    }
}
