/*
 * Shows a confirmation dialog asking whether to delete the item given by name, with a cancel
 * button and an accept button side by side. The navigation helper comes from Koin, and both
 * buttons close the dialog through it. The accept button first runs the caller's delete callback
 * and then closes, so deletion happens before the dialog goes away. The panel gets the theme's
 * dialog background, rounded corners, 20 dp padding and a width computed by maxWidth from the
 * theme's dialog size.
 */
package com.main.iptv.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.share_ui.AppButton
import org.koin.compose.koinInject

@Composable
fun DeleteDialog(name: String, delete: () -> Unit) {
    // Resolved from Koin, not passed in by the caller, so closing the dialog does not depend on
    // any dismiss callback from the call site.
    val appNav: AppNavigation = koinInject()

    BoxWithConstraints {
        Column(
            modifier = Modifier
                .background(
                    color = ThemeValues.colors.dialogBackgroundColor,
                    shape = RoundedCornerShape(22.dp)
                )
                .width(maxWidth(ThemeSize.dialogMaxSize))
                .padding(20.dp),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {

            // The name argument fills the format argument of the resource string, so the message
            // names the item being deleted.
            Text(
                text = stringResource(R.string.delete_selected_playlists_with_playlists, name),
                style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.15.sp,
                    lineHeight = 24.sp
                )
            )

            // Gives a 5 dp vertical gap between the message and the button row.
            DpPaddingV(5)

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Each button has weight 1f, so the two split the row width left over after the 8
                // dp gap equally. Cancel only closes the dialog and never calls delete.
                AppButton(
                    modifier = Modifier
                        .weight(1f)
                        .viewClick { appNav.closeAndroidDialog() },
                    backgroundColor = ThemeValues.colors.backgroundColor,
                    textColor = ThemeValues.colors.textColor,
                    title = stringResource(R.string.cancel),
                    fontSize = 15.sp
                )

                DpPaddingH(8)

                AppButton(
                    modifier = Modifier
                        .weight(1f)
                        .viewClick {
                            // Delete runs before the dialog closes. If delete throws,
                            // closeAndroidDialog is never reached and the dialog stays open.
                            delete()
                            appNav.closeAndroidDialog()
                        },
                    backgroundColor = ThemeValues.colors.errorColor,
                    textColor = Color.White,
                    title = stringResource(R.string.accept),
                    fontSize = 15.sp
                )
            }
        }
    }
}
