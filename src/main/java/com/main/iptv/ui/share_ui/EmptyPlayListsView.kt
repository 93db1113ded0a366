/*
 * Builds a static, centred layout with no parameters other than a modifier: a logo, a message
 * about there being no playlist yet, and a rounded tappable label that opens the instruction
 * screen. Colours come from ThemeValues, and all strings come from the base module's resources.
 * The only behaviour is the navigation call on tap.
 */
package com.main.iptv.ui.share_ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.R
import com.main.iptv.base.R as baseR
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.theme.ThemeValues

@Composable
fun EmptyPlayListsView(
    modifier: Modifier = Modifier,
){
    Box(modifier, contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
            // The two Spacers have equal weight, so after the fixed-size children are measured
            // they share the leftover height evenly. This keeps the logo midway between the top
            // and the message, and the whole group shifts with screen height.
            Spacer(Modifier.weight(4f))
            Image(painter = painterResource(R.drawable.img_logo), contentDescription = null, modifier = Modifier.size(155.dp))
            Spacer(Modifier.weight(4f))
            Text(text = stringResource(baseR.string.there_is_no_playlist_yet),
                style = TextStyle(color= ThemeValues.colors.textColor, fontSize = 18.sp, fontWeight = FontWeight(400), letterSpacing = 0.15.sp, lineHeight = 27.sp)
            )
            DpPaddingV(8)
            // Modifier order matters here: the 64dp horizontal padding runs before background, so
            // the pill is inset 64dp from each side. The 38dp/18dp padding runs after it, so it
            // spaces the text inside the coloured area. The fixed 54dp height includes that inner
            // padding.
            Box(Modifier
                .fillMaxWidth()
                .height(54.dp)
                .padding(horizontal = 64.dp)
                .background(ThemeValues.colors.onBackgroundColor, RoundedCornerShape(16.dp))
                .padding(start = 38.dp, top = 18.dp, end = 38.dp, bottom = 18.dp), contentAlignment = Alignment.Center) {
                Text(text = stringResource(baseR.string.how_to_add_a_playlist),
                    modifier = Modifier
                        .viewClick {
                            NavNames.INSTRUCTION_SCREEN.navigate()
                        },
                    style = TextStyle(color = ThemeValues.colors.textColor, fontSize = 16.sp, fontWeight = FontWeight(500), letterSpacing = 0.15.sp, textAlign = TextAlign.Center, lineHeight = 24.sp)
                )
            }
            DpPaddingV(70)
            BottomSpacer()
        }
    }
}
