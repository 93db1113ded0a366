/*
 * Draws a centered "no video" placeholder made of an icon above a hint label. The caller's
 * modifier sizes and places the outer box, and a full-size column centers an inner column that
 * holds the icon and label. The inner column is given an empty click handler through viewClick.
 */
package com.main.iptv.ui.share_ui.local_media

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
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

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues

/**
 * Callers control size and position only through modifier, which is applied to the outer box
 * alone.
 */
@Composable
fun EmptyView(
    modifier: Modifier = Modifier
){
    Box(modifier = modifier) {
        // Fills the box and centers the inner column on both axes, so the placeholder stays in the
        // middle whatever bounds the caller gives.
        Column(modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {
            // Consumes clicks without doing anything
            Column(modifier = Modifier.viewClick {  },
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                // The icon is fixed at 70 dp square, whatever the drawable's own size.
                Image(painter = painterResource(id = R.drawable.ic_no_videos), contentDescription = "ic_no_videos", modifier = Modifier.size(70.dp))
                DpPadding(16) {
                    // Label text comes from the no_video string resource and is colored with the
                    // theme's hintColor2; the 27 sp line height is 1.5 times the 18 sp font size.
                    Text(text = stringResource(id = R.string.no_video), style = TextStyle(color = ThemeValues.colors.hintColor2,
                        fontSize = 18.sp, fontWeight = FontWeight.W400, letterSpacing = 0.15.sp,
                        textAlign = TextAlign.Center, lineHeight = 27.sp))
                }
            }
        }
    }
}
