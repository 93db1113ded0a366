/*
 * Shows a white 24 dp channels icon. When clicked, it emits true on the view model's
 * openDrawerSheet from a coroutine scope tied to this composable.
 */
package com.main.iptv.player.ui.share_ui_elements

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.localPlayerViewModel

import kotlinx.coroutines.launch

@Composable
fun OpenDrawerSheetButton(
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current,
) {
    // This scope is cancelled when the button leaves the composition, which also cancels any emit
    // that has not finished.
    val coroutineScope = rememberCoroutineScope()

    Image(
        painter = painterResource(R.drawable.ic_channels),
        contentDescription = "image description",
        modifier = modifier
            .viewClick {
                // emit is a suspending call and the click callback is not a suspending context, so
                // each click starts its own coroutine in the remembered scope.
                coroutineScope.launch {
                    Log.d("PlayerScreenContentTAG", "openDrawerSheet")
                    model.openDrawerSheet.emit(true)
                }
            }
            .width(24.dp)
            .height(24.dp),
        colorFilter = ColorFilter.tint(Color.White)
    )
}
