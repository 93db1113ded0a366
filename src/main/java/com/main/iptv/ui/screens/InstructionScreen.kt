/*
 * Shows a static how-to screen for adding a playlist: a toolbar whose back icon calls
 * navigation.backPress(), a scrollable list of numbered steps with two illustrations, and a button
 * that opens a web search in another app. The outer Column stacks three parts: the toolbar, a
 * weighted scroll column and a bottom button column. Because only the middle part scrolls, the
 * toolbar and the button stay on screen however long the text is.
 */
package com.main.iptv.ui.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.AppTheme
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.share_ui.AppButton
import com.main.iptv.ui.share_ui.Toolbar
import org.koin.compose.koinInject

/**
 * The navigation parameter defaults to koinInject(), so callers and the preview can pass nothing.
 * Only backPress() is used here.
 */
@Composable
fun InstructionsScreen(
    navigation: AppNavigation = koinInject(),
) {
    // Read here during composition because the click lambda runs later, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Toolbar(
            title = stringResource(R.string.instruction),
            startIcon = R.drawable.ic_chevron_left,
            startIconOnClick = { navigation.backPress() },
        )

        // weight(1f) gives this column only the height left after the toolbar and the bottom
        // button. verticalScroll then lets overflowing steps scroll inside that space instead of
        // pushing the button off-screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 21.dp)
                .verticalScroll(rememberScrollState())
                .weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DpPaddingV(6)

            Text(
                text = stringResource(R.string.how_to_add_a_playlist),
                style = TextStyle(color = ThemeValues.colors.textColor, fontSize = 20.sp, fontWeight = FontWeight(500), textAlign = TextAlign.Center, letterSpacing = 0.15.sp, lineHeight = 24.sp)
            )

            DpPaddingV(6)

            InfoText(stringResource(R.string._1_search_the_iptv_playlist_github))

            DpPaddingV(6)

            InfoText(stringResource(R.string._2_click_on_the_link))

            DpPaddingV(6)

            // The images come from the app module's R while the strings come from the base
            // module's R. contentDescription = null marks the images as decorative for
            // accessibility services.
            Image(painter = painterResource(id = com.main.iptv.R.drawable.img_info_1), contentDescription = null)

            DpPaddingV(6)

            InfoText(stringResource(R.string._3_go_back_to_the_app_paste_the_link_to_add_playlists_window))

            DpPaddingV(6)

            Image(painter = painterResource(id = com.main.iptv.R.drawable.img_info_2), contentDescription = null)

            DpPaddingV(6)

            InfoText(stringResource(R.string._4_click_upload_and_enjoy_watching_iptv))

            DpPaddingV(17)

            BottomSpacer()
        }

        // Kept outside the scroll column so the button is always visible below the steps.
        Column() {
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .viewClick {
                        // Failure to open a browser is ignored
                        runCatching {
                            // The Intent names no package, so the system resolves whichever
                            // installed app handles https links for the ACTION_VIEW request.
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(BROWSER_LINK)
                            ))
                        }
                    }
                    .padding(horizontal = 16.dp),
                backgroundColor = Color(0xFF252730),
                title = stringResource(R.string.find_playlist)
            )

            DpPaddingV(8)

            BottomSpacer()
        }
    }
}

/**
 * Each step fills the full width with its default start alignment, unlike the centred heading
 * above the steps.
 */
@Composable
private fun InfoText(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth(),
        style = TextStyle(color = ThemeValues.colors.textColor, fontSize = 16.sp, fontWeight = FontWeight(400), letterSpacing = 0.15.sp, lineHeight = 24.sp)
    )
}

/**
 * The query appears in both q and oq, with '+' standing for spaces in the URL query string.
 */
private const val BROWSER_LINK = "https://www.google.com/search?q=iptv+playlist+github&oq=iptv+playlist+github"

/**
 * The two Preview annotations render the same composable in a tablet frame and a phone frame, each
 * with system UI shown.
 */
@Preview(showSystemUi = true, device = Devices.TABLET)
@Preview(showSystemUi = true, device = Devices.PIXEL_5)
@Composable
fun InstructionsScreenPreview() {
    // The preview calls InstructionsScreen with no arguments, so navigation still comes from
    // koinInject().
    AppTheme { InstructionsScreen() }
}
