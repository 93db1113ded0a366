/*
 * Holds one shared composable lambda that shows the click_to_add_permission string as centered
 * hint text.
 */
package com.main.iptv.ui.share_ui.local_media

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.theme.ThemeValues

internal object NeedPermissionSingletons {
    /**
     * Uses the same text style as the EmptyView label (hintColor2, 18 sp, weight 400, 0.15 sp
     * spacing, 27 sp line height), so both placeholders look alike.
     */
    val lambda1: @Composable () -> Unit = { Text(text = stringResource(id = R.string.click_to_add_permission), style = TextStyle(color = ThemeValues.colors.hintColor2,
        fontSize = 18.sp, fontWeight = FontWeight.W400, letterSpacing = 0.15.sp, textAlign = TextAlign.Center, lineHeight = 27.sp)) }
}
