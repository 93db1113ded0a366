/*
 * Shows a centered permission prompt, an icon that calls the caller's requestPermission callback
 * when clicked, and does not itself check or request any permission.
 */
package com.main.iptv.ui.share_ui.local_media

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.viewClick

/**
 * The caller's modifier goes only on the outer Box, so the caller decides the prompt's size and
 * placement within its parent.
 */
@Composable
fun NeedPermission(
    modifier: Modifier = Modifier,
    requestPermission:()->Unit
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Filling the whole Box and centering both ways places the prompt in the middle, so the
        // Box's TopStart alignment has no visible effect here.
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {

            // Only this inner column carries the click handler, so taps on the empty area around
            // the icon do not call requestPermission.
            Column(modifier = Modifier.viewClick { requestPermission() }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    painter = painterResource(id = R.drawable.ic_perm_req),
                    contentDescription = "ic_permission",
                    modifier = Modifier.size(70.dp)
                )
                DpPadding(16) {

                    }
            }
        }
    }
}
