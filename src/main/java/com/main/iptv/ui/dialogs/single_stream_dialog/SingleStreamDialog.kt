/*
 * Shows a dialog where the user pastes one stream link, hands it to a view model, and opens the
 * player once the view model reports success. SingleStreamDialog gets the view model from Koin,
 * provides it through a composition local, collects its state and routes UI events: back closes
 * the dialog, while URL edits and save go to the view model. Content draws the title, hint, text
 * field, accept button and close icon from that state, and reacts to isSuccess with navigation or
 * a toast. AcceptButton swaps its label for a progress bar while isLoading is true.
 */
package com.main.iptv.ui.dialogs.single_stream_dialog

import android.app.Activity
import android.util.Log

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.AppToast
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.navigateToPlayer
import com.main.iptv.ui.dialogs.common.EditTextFieldState
import com.main.iptv.ui.dialogs.common.EditText
import com.main.iptv.ui.dialogs.single_stream_dialog.state.SingleStreamDialogEvent
import com.main.iptv.ui.dialogs.single_stream_dialog.state.SingleStreamState
import com.main.iptv.ui.dialogs.single_stream_dialog.state.SingleStreamViewModel

import org.koin.compose.koinInject

/**
 * Has no usable default, so any read outside a CompositionLocalProvider fails with the error
 * below; only SingleStreamDialog reads it, and only inside its own provider.
 */
private val LocalViewModel = staticCompositionLocalOf<SingleStreamViewModel> {
    error("No ViewModel provided")
}

@Composable
fun SingleStreamDialog() {

    // The injected view model becomes LocalViewModel.current for everything composed in this
    // lambda, which is why the reads below sit inside it.
    CompositionLocalProvider(LocalViewModel provides koinInject<SingleStreamViewModel>()) {
        // Subscribes to the model's state flow, so each new state recomposes Content with fresh
        // values.
        val state by LocalViewModel.current.state.collectAsState()

        val navigation = koinInject<AppNavigation>()
        val model = LocalViewModel.current
        val context = LocalContext.current
        // OnBackPressed is handled here by closing the dialog; URL changes and save are passed
        // unchanged to handleEvent, so the view model owns validation and loading.
        Content(navigation, context.findActivity(), state) { event ->
            when (event) {
                SingleStreamDialogEvent.OnBackPressed ->
                    navigation.closeAndroidDialog()
                is SingleStreamDialogEvent.SingleStreamUrlChanged ->
                    model.handleEvent(event)
                SingleStreamDialogEvent.SaveSingleStream ->
                    model.handleEvent(event)
            }
        }
    }

}

@Composable
private fun Content(
    navigation: AppNavigation = koinInject<AppNavigation>(),
    activity: Activity = LocalContext.current.findActivity(),
    state: SingleStreamState = SingleStreamState(),
    onEvent: (SingleStreamDialogEvent) -> Unit = {}
) {
    // Remembered only in this composition; it tracks whether the typed text is empty, and the
    // field ignores it whenever the URL is marked invalid.
    var buttonColorState: EditTextFieldState by remember {
        mutableStateOf(EditTextFieldState.INACTIVE)
    }
    // navigate to player when the download succeeded
    LaunchedEffect(state.isSuccess) {
        // The effect reruns each time isSuccess changes: true leads to navigation, false shows a
        // toast, and null does nothing.
        if(state.isSuccess == true){
            // A success without source data closes nothing and navigates nowhere.
            if(state.singleStreamSourceData!=null){
                // The dialog is closed first, then the player is opened with the stream's source
                // data.
                navigation.closeAndroidDialog()
                navigation.navigateToPlayer(state.singleStreamSourceData as PlaySourceData)
            }
        }else if(state.isSuccess == false){
            Log.d("checkState","state: ${state.isSuccess}")
            // The failure message comes from the activity found through LocalContext, since the
            // toast needs an Activity rather than a composable string lookup.
            AppToast.show(activity, activity.getString(com.main.iptv.base.R.string.download_failed))
        }
    }
    BoxWithConstraints {
        // Stacks the Column and the close Image; the Image is declared later and aligned TopEnd,
        // so it draws over the top-right corner of the content.
        Box(
            modifier = Modifier
                .background(ThemeValues.colors.dialogBackgroundColor, RoundedCornerShape(22.dp))
                .width(maxWidth(ThemeSize.dialogMaxSize))
                .padding(20.dp)
        ) {

            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(com.main.iptv.base.R.string.single_stream), style = TextStyle(
                            fontSize = 20.sp, lineHeight = 24.sp, fontWeight = FontWeight(500), color = ThemeValues.colors.textColor, letterSpacing = 0.15.sp, textAlign = TextAlign.Center
                        )
                    )
                }
                DpPaddingV(10)

                Text(
                    text = stringResource(com.main.iptv.base.R.string.stream_link), style = TextStyle(
                        fontSize = 16.sp, lineHeight = 24.sp, fontWeight = FontWeight(500), color = ThemeValues.colors.textColor, letterSpacing = 0.15.sp
                    )
                )
                DpPaddingV(2)

                // A fixed example link in the hint colour, not a string resource, so it is not
                // translated.
                Text(
                    text = "https://www.example.com/file.m3u", style = TextStyle(
                        fontSize = 12.sp, lineHeight = 16.sp, fontWeight = FontWeight(400), color = ThemeValues.colors.hintColor, letterSpacing = 0.4.sp
                    )
                )
                DpPaddingV(5)

                // The field shows ERROR whenever the view model flags the URL as invalid;
                // otherwise it shows ACTIVE or INACTIVE from the last edit. Its text always comes
                // back from state.streamUrl.
                EditText(
                    text = state.streamUrl,
                    isError = !state.isStreamUrlValid,
                    errorText = stringResource(com.main.iptv.base.R.string.invalid_link),
                    placeHolder = stringResource(com.main.iptv.base.R.string.paste_url_here),
                    state = if (!state.isStreamUrlValid) EditTextFieldState.ERROR else buttonColorState,

                ) {
                    // Example: typing "a" sets ACTIVE, deleting back to "" sets INACTIVE; the text
                    // is then sent on, and the view model's updated streamUrl feeds the field.
                    buttonColorState = if (it.isNotEmpty()) EditTextFieldState.ACTIVE else EditTextFieldState.INACTIVE
                    onEvent(SingleStreamDialogEvent.SingleStreamUrlChanged(it))
                }

                DpPaddingV(5)
                // The click modifier is built here and passed in, so AcceptButton only draws;
                // saving stays an event handled by the view model.
                AcceptButton(
                    modifier = Modifier.viewClick(debounceTime = 500L) {
                        onEvent(SingleStreamDialogEvent.SaveSingleStream)
                    },
                    state = state
                )
            }
            // The close icon calls the same closeAndroidDialog as the back event, so both exits
            // behave alike.
            Image(
                painter = painterResource(com.main.iptv.base.R.drawable.ic_dialog_close),
                contentDescription = "close dialog",
                modifier = Modifier
                    .padding(1.dp)
                    .align(Alignment.TopEnd)
                    .width(24.dp)
                    .height(24.dp)
                    .viewClick { navigation.closeAndroidDialog() },
                colorFilter = ColorFilter.tint(ThemeValues.colors.primary500Color)
            )
        }
    }
}

@Composable
private fun AcceptButton(modifier: Modifier = Modifier, state: SingleStreamState) {

    // The caller's modifier is applied first, so its click handling covers the whole full-width,
    // themed button area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(ThemeSize.buttonHeight)
            .background(ThemeValues.colors.accentColor, ThemeSize.buttonShape)
            .padding(start = 21.dp, end = 21.dp)

    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While loading, the label is replaced by a white progress bar centred in a full-width
            // Column, with 4 dp of space below it; otherwise the accept text is shown in a fixed
            // dark colour.
            if (state.isLoading) Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LinearProgressIndicator(
                    modifier = Modifier.clip(RoundedCornerShape(20)),
                    color = Color.White,
                    trackColor = Color.Black.copy(alpha = 0.1f)
                )
                DpPaddingV(4)
            }
            else
                Text(
                    text = stringResource(com.main.iptv.base.R.string.accept),
                    style = TextStyle(
                        color = Color(0xFF252730),
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        textAlign = TextAlign.Center,
                        letterSpacing = 0.15.sp,
                    )
                )
        }
    }

}
