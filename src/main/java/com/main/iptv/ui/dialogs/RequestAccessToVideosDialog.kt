/*
 * Shows a prompt asking the user to let the app reach videos and photos on the device, with an
 * icon, a centred explanation and two full-width buttons. It keeps no state of its own. The caller
 * passes two callbacks, one run when the allow button is clicked and one for the not-now button,
 * and decides what each outcome does.
 */
package com.main.iptv.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.share_ui.AppButton

/**
 * Each callback is attached through viewClick on its button. Nothing in this composable hides the
 * dialog, so the caller must close it in both callbacks if it should disappear.
 */
@Composable
fun RequestAccessToVideosDialog(
    onAllowClick: () -> Unit,
    onNotNowClick: () -> Unit
) {
    BoxWithConstraints {
        // Background comes before padding, so the 20 dp inset sits inside the rounded 22 dp card.
        // The width is whatever maxWidth returns for the theme's dialog size plus 5 dp.
        Column(
            modifier = Modifier
                .background(
                    color = ThemeValues.colors.dialogBackgroundColor,
                    shape = RoundedCornerShape(22.dp)
                )
                .width(maxWidth(ThemeSize.dialogMaxSize + 5.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The content description is a fixed string matching the resource name, not a
            // localized label.
            Image(
                painter = painterResource(id = com.main.iptv.base.R.drawable.ic_video_folder),
                contentDescription = "ic_video_folder",
                modifier = Modifier.size(28.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))

            // DpPaddingH is given 10, and the content block inside it sits between the icon and
            // the explanation, framed by two 16 dp spacers.
            DpPaddingH(10) {
                ComposableSingletonsRequestAccessToVideosDialogKt.lambda_1()
            }

            Spacer(modifier = Modifier.height(16.dp))
            // textAlign is set both as a parameter and in the style. The parameter wins, but both
            // are Center, so removing either leaves the layout unchanged. A 24 sp line height on
            // 16 sp text spaces wrapped lines evenly.
            Text(
                text = stringResource(id = com.main.iptv.base.R.string.to_play_video_from_your_device_provide_the_application_with_access_to_the_video_and_photo_on_your_device),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.15.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            )
            Spacer(modifier = Modifier.height(24.dp))
            // This is the primary action, with the theme accent background but a fixed text
            // colour, so its label colour does not follow theme changes. It spans the card width
            // inside the 20 dp padding.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .viewClick(action = onAllowClick),
                backgroundColor = ThemeValues.colors.accentColor,
                textColor = Color(0xFF252730),
                title = stringResource(id = com.main.iptv.base.R.string.allow),
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.height(10.dp))
            // This is the secondary action, with theme background and text colours and a 10 dp gap
            // above it, so it stands out less than the allow button.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .viewClick(action = onNotNowClick),
                backgroundColor = ThemeValues.colors.backgroundColor,
                textColor = ThemeValues.colors.textColor,
                title = stringResource(id = com.main.iptv.base.R.string.not_now),
                fontSize = 16.sp
            )
        }
    }
}
