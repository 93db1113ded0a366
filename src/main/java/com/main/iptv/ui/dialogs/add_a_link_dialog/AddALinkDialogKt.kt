/*
 * Shows a Compose dialog where the user enters an optional playlist name and a playlist link, then
 * downloads that link through a Koin-injected AddALinkViewModel. The entry point injects the view
 * model and hands it down through a static composition local, so the content and the button read
 * the same instance. Field text and errors live in the view model's flows and are collected here.
 * Typing calls changeNameText or changeLinkText, and the accept button runs downloadLink after a
 * Supremo interstitial. The result arrives on downloadIsSuccess and becomes toasts, analytics
 * events, closing the dialog and the success callback, while isLoading and progress drive the
 * button's progress bar.
 */
package com.main.iptv.ui.dialogs.add_a_link_dialog

import android.app.Activity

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.base.R
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.EditState
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.AppToast
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.ui.dialogs.AddNewPlayListDialogTag
import com.main.iptv.ui.dialogs.common.EditTextFieldState
import com.main.iptv.ui.dialogs.common.EditText

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.compose.koinInject

/**
 * Has no default value, so reading it outside the provider set up in AddALinkDialog throws.
 * AddALinkContent and Button must therefore only be called inside that provider.
 */
private val LocalViewModel = staticCompositionLocalOf<AddALinkViewModel> {
    error("No ViewModel provided")
}

@Composable
fun AddALinkDialog(
    fromTutorial: Boolean = false,
    tag: AddNewPlayListDialogTag? = null,
    success: () -> Unit = {},
) {
    // Koin supplies the view model, and CompositionLocalProvider makes it the default model
    // argument of AddALinkContent and Button, so both observe the same flows.
    val viewModel = koinInject<AddALinkViewModel>()
    CompositionLocalProvider(LocalViewModel provides viewModel) {
        AddALinkContent(fromTutorial = fromTutorial, success = success)
    }
}

/**
 * Lays out the title, two labelled fields, the accept button and a close icon. The default
 * arguments take navigation from Koin, the model from LocalViewModel and the Activity from the
 * current context. The scope is tied to this composition, so a download launched from the button
 * is cancelled if the composable leaves the composition.
 */
@Composable
private fun AddALinkContent(
    navigation: AppNavigation = koinInject(),
    model: AddALinkViewModel = LocalViewModel.current,
    activity: Activity = LocalContext.current.findActivity() as Activity,
    scope: CoroutineScope = rememberCoroutineScope(),
    fromTutorial: Boolean,
    tag: AddNewPlayListDialogTag? = null,
    success: () -> Unit = {},
) {
    // Each flow is collected as Compose state, so any change in the view model recomposes the
    // fields and the button.
    val nameTextState = model.nameTextState.collectAsState()
    val nameErrorState = model.nameErrorState.collectAsState()
    val linkTextState = model.linkTextState.collectAsState()
    val linkErrorState = model.linkErrorState.collectAsState()
    val isLoadingState = model.isLoading.collectAsState()
    val clipboardManager = LocalClipboardManager.current
    val repository = koinInject<IptvChannelsRepository>()

    // Local visual state for the fields, kept apart from the view model's error flows. It changes
    // only when the user types, so text set by the tutorial prefill leaves it INACTIVE.
    var nameState by remember {
        mutableStateOf(EditTextFieldState.INACTIVE)
    }
    var urlState by remember {
        mutableStateOf(EditTextFieldState.INACTIVE)
    }

    // From the tutorial, prefill a numbered playlist name and the clipboard text as the link
    LaunchedEffect(null) {
        if (fromTutorial.not()) {
            return@LaunchedEffect
        }
        // The count query runs on the IO dispatcher. Adding one names the new entry after the
        // existing ones, so with 3 stored playlists the name becomes Playlist 4.
        val count = withContext(Dispatchers.IO) {
            repository.getPlayListsCount() + 1
        }

        model.changeNameText("Playlist $count")
        // The clipboard may hold no text, and only non-null text replaces the link.
        val paste = clipboardManager.getText()
        if (paste != null) {
            model.changeLinkText(paste.toString())
        }
    }

    // Keyed on a constant, so the collector starts once each time the dialog enters composition
    // and keeps listening for as long as it stays there.
    LaunchedEffect(null) {
        model.downloadIsSuccess.collect {
            // On true the dialog closes before success runs, and the event logged depends on
            // fromTutorial. On false the dialog stays open so the user can edit the link and try
            // again. Any other value does nothing.
            if (it == true) {
                AppToast.show(activity, activity.getString(R.string.download_success))
                navigation.closeAndroidDialog()
                if (fromTutorial) {
                    "guide_add_link_success".firebaseEvent()
                } else {
                    "popup_playlist_add_link_success".firebaseEvent()
                }
                success.invoke()
            } else if (it == false) {
                "popup_playlist_add_link_failed".firebaseEvent()
                AppToast.show(activity, activity.getString(R.string.download_failed))
            }
        }
    }

    BoxWithConstraints {
        Box(
            modifier = Modifier
                .background(
                    color = ThemeValues.colors.dialogBackgroundColor, shape = RoundedCornerShape(22.dp)
                )
                .width(maxWidth(ThemeSize.dialogMaxSize))
                .padding(20.dp)
        ) {
            Column(
                modifier = Modifier,
            ) {

                Row(modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top,
                    content = {
                        Text(
                            modifier = Modifier,
                            text = stringResource(id = R.string.add_a_link),
                            style = TextStyle(
                                fontSize = 20.sp,
                                lineHeight = 24.sp,
                                fontWeight = FontWeight(500),
                                color = ThemeValues.colors.textColor,
                                letterSpacing = 0.15.sp,
                                textAlign = TextAlign.Center,
                            )
                        )
                    })
                DpPaddingV(10)
                Text(
                    modifier = Modifier,
                    text = stringResource(id = R.string.playlist_name),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = ThemeValues.colors.textColor,
                        letterSpacing = 0.15.sp,
                    )
                )
                // Only the name carries this not-required hint, and the link field below has none.
                Text(
                    modifier = Modifier,
                    text = stringResource(id = R.string.not_required),
                    style = TextStyle(
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight(400),
                        color = ThemeValues.colors.hintColor,
                        letterSpacing = 0.4.sp

                    )
                )
                DpPaddingV(5)
                // An ERROR from the view model overrides the local field state. Otherwise the
                // field shows ACTIVE while it holds text and INACTIVE once it is cleared.
                EditText(
                    text = nameTextState.value,
                    isError = nameErrorState.value == EditState.ERROR,
                    state = if (nameErrorState.value == EditState.ERROR) {
                        EditTextFieldState.ERROR
                    } else {
                        nameState
                    },
                    placeHolder = stringResource(id = R.string.enter_playlist_name),
                    errorText = stringResource(id = R.string.incorrect_name),
                ) {
                    nameState =
                        if (it.isNotEmpty()) EditTextFieldState.ACTIVE else EditTextFieldState.INACTIVE
                    model.changeNameText(it)
                }
                Text(
                    modifier = Modifier,
                    text = stringResource(id = R.string.link),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = ThemeValues.colors.textColor,
                        letterSpacing = 0.15.sp,
                    )
                )
                Text(
                    modifier = Modifier,
                    text = "https://www.example.com/lile.m3u",
                    style = TextStyle(
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight(400),
                        color = ThemeValues.colors.hintColor,
                        letterSpacing = 0.4.sp

                    )
                )

                DpPaddingV(5)
                // Follows the same rule as the name field: ERROR from linkErrorState wins, and
                // otherwise urlState reflects whether the typed link is empty.
                EditText(
                    text = linkTextState.value,
                    isError = linkErrorState.value == EditState.ERROR,
                    state = if (linkErrorState.value == EditState.ERROR) {
                        EditTextFieldState.ERROR
                    } else {
                        urlState
                    },
                    placeHolder = stringResource(id = R.string.enter_link),
                ) {
                    urlState =
                        if (it.isNotEmpty()) EditTextFieldState.ACTIVE else EditTextFieldState.INACTIVE
                    model.changeLinkText(it)
                }
                DpPaddingV(2)
                // Clicks are debounced with 500 ms. While isLoading is true, a new download is
                // refused with a please-wait toast. Otherwise the interstitial is shown first, and
                // downloadLink starts only from its callback, inside the composition's scope.
                Button(modifier = Modifier.viewClick(debounceTime = 500L) {
                    if (isLoadingState.value.not()) {
                        Supremo.showInter(activity, SupremoKey.INTER_PLAYLISTS_ADD_LINK_SAVE.id) {
                            scope.launch {
                                model.downloadLink()
                            }
                        }
                    } else {
                        AppToast.show(activity, activity.getString(R.string.please_wait))
                    }
                })
            }
            // Closes the dialog directly, without changing view-model state or firing any
            // analytics event.
            Image(
                modifier = Modifier
                    .padding(1.dp)
                    .align(Alignment.TopEnd)
                    .width(24.dp)
                    .height(24.dp)
                    .viewClick {
                        navigation.closeAndroidDialog()
                    },
                colorFilter = ColorFilter.tint(ThemeValues.colors.primary500Color),
                painter = painterResource(id = R.drawable.ic_dialog_close),
                contentDescription = "close dialog"
            )
        }
    }
}

/**
 * Shows the accept label when idle and a progress bar with a percentage while the model reports
 * loading. Click handling arrives through modifier from AddALinkContent, so this composable only
 * renders state.
 */
@Composable
private fun Button(
    modifier: Modifier = Modifier,
    model: AddALinkViewModel = LocalViewModel.current,

    ) {
    val isDownloading = model.isLoading.collectAsState()
    val progress = model.progress.collectAsState()
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(ThemeSize.buttonHeight)
            .background(
                color = ThemeValues.colors.accentColor,
                shape = ThemeSize.buttonShape
            )
            .padding(start = 21.dp, end = 21.dp),
    ) {
        Row(
            modifier = Modifier.align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isDownloading.value) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Progress is read as a 0 to 100 value and scaled to the indicator's 0 to 1
                    // range, so 45 becomes 0.45. The lambda form reads the value at draw time.
                    LinearProgressIndicator(
                        { progress.value.toFloat() / 100 },
                        modifier = Modifier.clip(RoundedCornerShape(20)),
                        color = Color.White,
                        trackColor = Color.Black.copy(alpha = 0.1f)
                    )
                    DpPaddingV(4)
                    // The raw value is shown as a float, so a progress of 45 appears as 45.0 %.
                    Text(
                        modifier = Modifier,
                        text = "${progress.value.toFloat()} %",
                        style = TextStyle(
                            fontSize = 12.sp,
                            lineHeight = 20.sp,
                            fontWeight = FontWeight(500),
                            color = Color.White,
                            letterSpacing = 0.15.sp,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            } else {
                // Shown whenever isLoading is false, both before the first download and after a
                // failed one.
                Text(
                    modifier = Modifier,
                    text = stringResource(id = R.string.accept),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(500),
                        color = Color(0xFF252730),
                        letterSpacing = 0.15.sp,
                        textAlign = TextAlign.Center,
                        )
                )
            }
        }
    }
}
