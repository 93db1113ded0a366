/*
 * Lays out the paywall's top bar, with a white close cross at the start and the restore label
 * pushed to the far end. Both actions are callbacks that default to doing nothing, so the row only
 * reports taps and leaves closing and restoring purchases to the caller.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.viewClick

@Composable
fun CloseAndRestore(
    modifier: Modifier = Modifier, onClose: () -> Unit = {}, onRestore: () -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tint makes the icon white whatever colors the drawable has, and the click is
        // attached after the 24 dp width, so it covers the icon inside the 1 dp padding.
        Image(
            painter = painterResource(id = R.drawable.ic_cross),
            contentDescription = null,
            modifier = Modifier.padding(1.dp).width(24.dp).viewClick {
                onClose.invoke()
            }.height(24.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
        // The weighted spacer takes all leftover width, so the restore text sits at the row's end
        // on any screen width.
        Spacer(Modifier.weight(1f))
        // Only the label itself is clickable, so the restore tap target is just the size of the
        // measured text.
        Text(
            stringResource(R.string.restore),
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 21.sp,
                fontWeight = FontWeight(400),
                color = Color.White,
                textAlign = TextAlign.Right,
                letterSpacing = 0.15.sp,
            ),
            modifier = Modifier.viewClick { onRestore.invoke() }
        )
    }
}
