/*
 * Builds the Compose dialog for adding an Xtream playlist, with name, link, username and password
 * fields, an accept button and a close icon. XtreamDialog gets the view model from Koin, provides
 * it through a composition local, collects its state and hands that state plus an event callback
 * to Content. Back events close the dialog through AppNavigation, and every other event goes to
 * the view model's handleEvent. Content keeps a per-field visual state locally, reports each edit
 * as an event, and on a change of state.isSuccess shows a toast and, on success, closes.
 * AcceptButton shows a progress bar instead of its label while isLoading is set.
 */
package com.main.iptv.ui.dialogs.xtream_dialog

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.AppToast
import com.main.iptv.ui.dialogs.common.EditTextFieldState
import com.main.iptv.ui.dialogs.common.EditText
import com.main.iptv.ui.dialogs.xtream_dialog.state.XtreamDialogEvent
import com.main.iptv.ui.dialogs.xtream_dialog.state.XtreamDialogState
import com.main.iptv.ui.dialogs.xtream_dialog.state.XtreamDialogViewModel
import org.koin.compose.koinInject

/**
 * Reading this local outside a provider throws through error(...); only XtreamDialog provides it,
 * so Content and AcceptButton get the model through the callback and the state instead.
 */
private val LocalViewModel =
    staticCompositionLocalOf<XtreamDialogViewModel> { error("No ViewModel provided") }

@Composable
fun XtreamDialog() {
    // The injected view model is provided to the whole subtree below, so any reader of
    // LocalViewModel.current inside it sees this same instance.
    val viewModel = koinInject<XtreamDialogViewModel>()
    CompositionLocalProvider(LocalViewModel provides viewModel) {
        // collectAsState turns the view model's state stream into Compose state, so each new
        // emission recomposes Content with the new XtreamDialogState.
        val state by LocalViewModel.current.state.collectAsState()
        val navigation = koinInject<AppNavigation>()
        val model = LocalViewModel.current
        Content(
            navigation = navigation,
            activity = findActivity(LocalContext.current),
            state = state,
            function = { event ->
                when (event) {
                    // Back is handled here by closing the dialog and is never passed to the view
                    // model.
                    XtreamDialogEvent.OnBackPressed -> navigation.closeAndroidDialog()

                    is XtreamDialogEvent.PlaylistNameChanged,
                    is XtreamDialogEvent.PlaylistPasswordChanged,
                    is XtreamDialogEvent.PlaylistUrlChanged,
                    is XtreamDialogEvent.PlaylistUsernameChanged,
                    XtreamDialogEvent.RequestPlaylist,
                    XtreamDialogEvent.TogglePasswordVisibility -> {
                        // Field edits, the visibility toggle and the playlist request are all
                        // forwarded unchanged; the view model decides the new state, which comes
                        // back through the collected state.
                        model.handleEvent(event)
                    }
                }
            }
        )
    }
}

/**
 * The default arguments inject navigation and resolve the activity themselves, so Content can also
 * be called with no arguments and an empty XtreamDialogState.
 */
@Composable
private fun Content(
    navigation: AppNavigation = koinInject(),
    activity: Activity = findActivity(LocalContext.current),
    state: XtreamDialogState = XtreamDialogState(),
    function: (XtreamDialogEvent) -> Unit = {}
) {
    // These four remembered states only track whether a field holds text and survive
    // recomposition; they start INACTIVE even if the incoming state already has text, and change
    // only inside each field's textChange.
    var playlistNameState by remember { mutableStateOf(EditTextFieldState.INACTIVE) }
    var playlistUrlState by remember { mutableStateOf(EditTextFieldState.INACTIVE) }
    var playlistUsernameState by remember { mutableStateOf(EditTextFieldState.INACTIVE) }
    var playlistPasswordState by remember { mutableStateOf(EditTextFieldState.INACTIVE) }

    // Keyed on isSuccess, so the block runs again only when that value changes; the else branch
    // shows it is nullable, and null does nothing. Going from null to true shows the success toast
    // and closes; null to false shows the failure toast, and a second false in a row does not
    // toast again.
    LaunchedEffect(state.isSuccess) {
        when (state.isSuccess) {
            true -> {
                // The toast is shown before closing, using the activity for both the string lookup
                // and the toast.
                AppToast.show(activity, activity.getString(R.string.download_success))
                navigation.closeAndroidDialog()
            }

            false -> {
                Log.d("checkState", "state: ${state.isSuccess}")
                AppToast.show(activity, activity.getString(R.string.download_failed))

            }

            else -> {}
        }
    }



    // The inner Box is the dialog card, with a 22 dp rounded background, a width from maxWidth
    // with ThemeSize.dialogMaxSize, and 20 dp padding inside.
    BoxWithConstraints {
        Box(
            modifier = Modifier
                .background(
                    color = ThemeValues.colors.dialogBackgroundColor,
                    shape = RoundedCornerShape(22.dp),
                )
                .width(maxWidth(ThemeSize.dialogMaxSize))
                .padding(20.dp)
        ) {

            // The Column stacks the title, the four labelled fields and the button; the close
            // Image is a later child of the same Box, so it is drawn over the Column's top-end
            // corner.
            Column {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = stringResource(R.string.add_a_xtream),
                        style = TextStyle(
                            fontSize = 20.sp,
                            lineHeight = 24.sp,
                            fontWeight = FontWeight(500),
                            color = ThemeValues.colors.textColor,
                            textAlign = TextAlign.Center,
                            letterSpacing = 0.15.sp,
                        ),
                    )

                }

                DpPaddingV(10)
                Text(
                    text = stringResource(R.string.playlist_name),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = ThemeValues.colors.textColor,
                        letterSpacing = 0.15.sp,
                    )
                )
                DpPaddingV(2)
                Text(
                    text = stringResource(R.string.not_required),
                    style = TextStyle(
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight(400),
                        color = ThemeValues.colors.hintColor,
                        letterSpacing = 0.4.sp,
                    )
                )
                DpPaddingV(5)
                // The name field never shows an error, because isError is fixed to false and its
                // state comes only from playlistNameState.
                EditText(
                    text = state.playlistName, isError = false,
                    state = playlistNameState,
                    placeHolder = stringResource(R.string.enter_playlist_name),
                    errorText = stringResource(R.string.incorrect_name),
                    textChange = {
                        playlistNameState = if (!it.isEmpty()) {
                            // The local state is updated before the event is sent: typing "a"
                            // gives ACTIVE, and deleting back to "" gives INACTIVE again.
                            EditTextFieldState.ACTIVE
                        } else {
                            EditTextFieldState.INACTIVE
                        }
                        function(XtreamDialogEvent.PlaylistNameChanged(it))
                    },
                )

                Text(
                    text = stringResource(R.string.link),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = ThemeValues.colors.textColor,
                        letterSpacing = 0.15.sp,
                    )
                )
                DpPaddingV(2)
                // The hint under the Link label is a literal example address, not a string
                // resource, so it is not translated.
                Text(
                    text = "https://www.example.com/lile.m3u",
                    style = TextStyle(
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight(400),
                        color = ThemeValues.colors.hintColor,
                        letterSpacing = 0.4.sp,
                    )
                )

                DpPaddingV(5)
                // When the view model reports an invalid URL, ERROR overrides the local state;
                // once isUrlValid is true again, the local ACTIVE or INACTIVE value shows. No
                // errorText is passed here.
                EditText(
                    text = state.playlistUrl, isError = !state.isUrlValid,
                    state = if (!state.isUrlValid) EditTextFieldState.ERROR else playlistUrlState,
                    placeHolder = stringResource(R.string.enter_link),
                    textChange = {
                        playlistUrlState = if (!it.isEmpty()) {
                            EditTextFieldState.ACTIVE
                        } else {
                            EditTextFieldState.INACTIVE
                        }
                        function(XtreamDialogEvent.PlaylistUrlChanged(it))
                    },
                )

                Text(
                    text = stringResource(R.string.user_name),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = ThemeValues.colors.textColor,
                        letterSpacing = 0.15.sp,
                    )
                )
                DpPaddingV(5)
                // Same pattern as the link field: isUserNameValid false forces ERROR with the
                // username error text, otherwise the local empty/non-empty state is used.
                EditText(
                    text = state.playlistUsername,
                    isError = !state.isUserNameValid,
                    state = if (!state.isUserNameValid) EditTextFieldState.ERROR else playlistUsernameState,
                    placeHolder = stringResource(R.string.enter_your_name),
                    errorText = stringResource(R.string.please_enter_user_name),
                    textChange = {
                        playlistUsernameState = if (!it.isEmpty()) {
                            EditTextFieldState.ACTIVE
                        } else {
                            EditTextFieldState.INACTIVE
                        }
                        function(XtreamDialogEvent.PlaylistUsernameChanged(it))
                    },
                )

                Text(
                    text = stringResource(R.string.password),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = ThemeValues.colors.textColor,
                        letterSpacing = 0.15.sp,
                    )
                )
                DpPaddingV(5)
                // Password visibility lives in the view model: the icon click sends
                // TogglePasswordVisibility and the field reads state.isPasswordVisible back, so
                // there is no local visibility flag. The placeholder is empty.
                EditText(
                    text = state.playlistUserPassword,
                    isError = !state.isPasswordValid,
                    state = if (!state.isPasswordValid) EditTextFieldState.ERROR else playlistPasswordState,
                    isPassword = true,
                    passwordVisible = state.isPasswordVisible,
                    placeHolder = "",
                    errorText = stringResource(R.string.please_enter_password),
                    onPasswordIconClick = {
                        function(XtreamDialogEvent.TogglePasswordVisibility)
                    },
                    textChange = {
                        playlistPasswordState = if (!it.isEmpty()) {
                            EditTextFieldState.ACTIVE
                        } else {
                            EditTextFieldState.INACTIVE
                        }
                        function(XtreamDialogEvent.PlaylistPasswordChanged(it))
                    },
                )
                DpPaddingV(5)
                // The click goes through viewClick with debounceTime = 500 and sends
                // RequestPlaylist; it stays attached while loading, since AcceptButton only
                // changes what is drawn.
                AcceptButton(
                    modifier = Modifier.viewClick(debounceTime = 500) {
                        function(XtreamDialogEvent.RequestPlaylist)
                    },
                    state = state
                )


            }

            // The close icon sits at the Box's top end over the form, and its click closes the
            // dialog directly without sending any event to the view model.
            Image(
                painter = painterResource(id = R.drawable.ic_dialog_close),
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
private fun AcceptButton(modifier: Modifier = Modifier, state: XtreamDialogState) {
    // isLoading is read on each recomposition, so a new state emission switches between the label
    // and the progress bar.
    val loading = state.isLoading

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(ThemeSize.buttonHeight)
            .background(
                color = ThemeValues.colors.accentColor,
                shape = ThemeSize.buttonShape,
            )
            .padding(start = 21.dp, end = 21.dp)
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // While loading, a centred indeterminate bar (no progress value is given) replaces the
            // Accept text inside the same fixed-height button.
            if (loading) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    LinearProgressIndicator(
                        modifier = Modifier.clip(RoundedCornerShape(20.0.toInt())),
                        color = Color.White,
                        trackColor = Color.Black.copy(0.1f)
                    )
                    // A 4 dp gap is added under the bar inside the column.
                    DpPaddingV(4)
                }

            } else {
                // The label colour is a fixed value rather than a theme colour, so it stays the
                // same whatever ThemeValues provides.
                Text(
                    text = stringResource(id = R.string.accept),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = Color(0xFF252730),
                        textAlign = TextAlign.Center,
                        letterSpacing = 0.15.sp,
                    )
                )

            }


        }


    }
}
