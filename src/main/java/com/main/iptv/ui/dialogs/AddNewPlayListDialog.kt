/*
 * Shows the dialog for adding a playlist, with four options (a link, a file from the device, an
 * Xtream playlist, a single stream) and a cancel row. Each option except the file option closes
 * this dialog through AppNavigation and opens the next dialog 100 ms later. The file option first
 * checks the playlist count and the premium flag. It then sends the user either to the paywall or
 * to the system file picker. A picked file's URI goes to DownloadM3uWorker.start, and the events
 * that flow emits decide whether the rate-us dialog appears and which analytics event is logged.
 * Two private composables draw the option rows and the cancel box.
 */
package com.main.iptv.ui.dialogs

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.RateUsHandler
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.AppToast
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.database.AppDatabase
import com.main.iptv.utils.workers.DownloadM3uWorker
import com.main.iptv.ui.dialogs.add_a_link_dialog.AddALinkDialog
import com.main.iptv.ui.dialogs.single_stream_dialog.SingleStreamDialog
import com.main.iptv.ui.dialogs.xtream_dialog.XtreamDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.compose.koinInject

/**
 * The tag parameter only gates the file-import success and failure analytics events; a null tag
 * suppresses both, while the other events are always logged. The database defaults to the
 * Koin-provided instance and is passed on to the import worker.
 */
@Composable
fun AddNewPlayListDialog(
    tag: AddNewPlayListDialogTag?,
    database: AppDatabase = koinInject(),
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val navigation = koinInject<AppNavigation>()
    val repository = koinInject<IptvChannelsRepository>()
    val rateUsHandler = koinInject<RateUsHandler>()
    // The launcher is registered during composition, so it must exist before any click calls
    // launch. GetContent hands back a content URI, or null when the user leaves the picker without
    // choosing a file.
    val launcher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.GetContent(),
            onResult = { uri ->
                when (uri) {
                    // With no file chosen, only a toast is shown and this dialog stays open so the
                    // user can pick again.
                    null -> AppToast.show(context, context.getString(R.string.please_select_a_file))
                    else -> {
                        // The dialog is closed before the import starts. The flow is collected in
                        // a standalone Main scope because it is not tied to this composable. The
                        // scope from rememberCoroutineScope would be cancelled when the composable
                        // leaves composition.
                        navigation.closeAndroidDialog()
                        CoroutineScope(Dispatchers.Main).launch {
                            // The URI travels as a string inside Parse.File. Of the events the
                            // flow emits, only Success and Error are acted on, and every other
                            // event type falls into the empty else branch.
                            DownloadM3uWorker.start(
                                context,
                                DownloadM3uWorker.Parse.File(uri.toString()),
                                database
                            ).collect {
                                when (it) {
                                    is DownloadM3uWorker.WorkerEventData.Success -> {
                                        // showDialog() decides whether the rate-us prompt follows
                                        // a successful import; when it returns false, only the
                                        // analytics event is sent.
                                        if (rateUsHandler.showDialog()) {
                                            navigation.showAndroidDialog {
                                                RateUsDialog()
                                            }
                                        }
                                        if (tag != null) {
                                            "popup_playlist_add_file_success".firebaseEvent()
                                        }
                                    }

                                    is DownloadM3uWorker.WorkerEventData.Error -> {
                                        if (tag != null) {
                                            "popup_playlist_add_file_failed".firebaseEvent()
                                        }
                                    }

                                    else -> {}
                                }
                            }
                        }

                    }
                }
            })

    // Keyed on Unit, this runs once each time the dialog enters composition, so recompositions do
    // not log "popup_playlist_opened" again.
    LaunchedEffect(Unit) {
        "popup_playlist_opened".firebaseEvent()
    }
    BoxWithConstraints {
        // The small 2 dp top padding leaves the spacing to the 54 dp row heights. The rounded
        // background is drawn before the width and padding, so it covers the whole dialog area.
        Column(
            modifier =
                Modifier
                    .background(
                        color = ThemeValues.colors.dialogBackgroundColor,
                        shape = RoundedCornerShape(22.dp),
                    ).width(maxWidth(ThemeSize.dialogMaxSize))
                    .padding(
                        start = 20.dp,
                        top = 2.dp,
                        end = 20.dp,
                        bottom = 20.dp,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AddNewPlayListDialogItem(
                modifier =
                    Modifier.viewClick {
                        "popup_playlist_add_link".firebaseEvent()
                        // The dialog is closed first, and the next dialog is requested only after
                        // a 100 ms delay in a separate Main scope. That scope keeps running after
                        // this composable is gone.
                        navigation.closeAndroidDialog()
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(100)
                            navigation.showAndroidDialog { AddALinkDialog() }
                        }
                    },
                icon = R.drawable.ic_link,
                text = R.string.add_a_link,
            )
            // A 1 dp divider in the theme's line colour separates the options; the same divider
            // repeats between every pair of rows.
            Box(
                modifier =
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(color = ThemeValues.colors.lineColor),
            )
            AddNewPlayListDialogItem(
                modifier =
                    Modifier.viewClick(debounceTime = 400) {
                        "popup_playlist_add_file".firebaseEvent()
                        // The count query is a suspend call, so it runs in the composition's scope
                        // rather than directly in the click handler.
                        scope.launch {
                            val playListCount = repository.getPlayListsCount()
                            // Without premium only one extra playlist can be added from a file
                            if (playListCount > 1 &&
                                AppPropertiesHolder
                                    .getStoreProp(AppProperties.PremiumNotPurchased::class.java)
                                    .get() as Boolean
                            ) {
                                // The paywall navigation runs in its own Main scope because
                                // closing the dialog can end the remembered scope this block is
                                // running in.
                                CoroutineScope(Dispatchers.Main).launch {
                                    navigation.closeAndroidDialog()
                                    delay(100)
                                    NavNames.PAYWALL_UNIFIED.navigate()
                                }
                            } else {
                                // The MIME type "audio/x-mpegurl" limits the picker to M3U
                                // playlist files, and the result arrives in the launcher's
                                // onResult.
                                launcher.launch("audio/x-mpegurl")
                            }
                        }
                    },
                icon = R.drawable.ic_folder,
                text = R.string.add_file_from_device,
            )
            Box(
                modifier =
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(color = ThemeValues.colors.lineColor),
            )
            AddNewPlayListDialogItem(
                modifier =
                    Modifier.viewClick {
                        "popup_playlist_add_xstream".firebaseEvent()
                        // The Xtream option follows the same close, wait 100 ms, then open pattern
                        // as the link option.
                        navigation.closeAndroidDialog()
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(100)
                            navigation.showAndroidDialog { XtreamDialog() }
                        }
                    },
                icon = R.drawable.ic_xtream_playlist,
                text = R.string.xtream_playlist,
            )
            Box(
                modifier =
                    Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .background(color = ThemeValues.colors.lineColor),
            )
            AddNewPlayListDialogItem(
                modifier =
                    Modifier.viewClick {
                        "popup_playlist_add_singlestream".firebaseEvent()
                        // The single-stream option also closes first and opens its dialog after
                        // 100 ms, logging its own analytics event before either step.
                        navigation.closeAndroidDialog()
                        CoroutineScope(Dispatchers.Main).launch {
                            delay(100)
                            navigation.showAndroidDialog { SingleStreamDialog() }
                        }
                    },
                icon = R.drawable.ic_single_stream,
                text = R.string.single_stream,
            )
            // Cancel only closes the dialog; it logs no analytics event and starts nothing.
            Button(modifier = Modifier.viewClick { navigation.closeAndroidDialog() })
        }
    }
}

/**
 * Draws one option row. Both icon and text are resource IDs. The caller's modifier, which carries
 * the click handler, is applied first, so the whole 54 dp full-width row is clickable.
 */
@Composable
private fun AddNewPlayListDialogItem(
    modifier: Modifier = Modifier,
    icon: Int,
    text: Int,
) {
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(54.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.Start),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // ContentScale.None draws the drawable at its own size inside the 35 dp box without
            // scaling. The tint recolours it with the theme's text colour so icons match the
            // label.
            Image(
                painter = painterResource(icon),
                contentDescription = "image description",
                modifier = Modifier.size(35.dp),
                contentScale = ContentScale.None,
                colorFilter = ColorFilter.tint(ThemeValues.colors.textColor),
            )
            Text(
                text = stringResource(text),
                style =
                    TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        fontWeight = FontWeight(400),
                        color = ThemeValues.colors.textColor,
                        textAlign = TextAlign.Start,
                        letterSpacing = 0.15.sp,
                    ),
            )
        }
    }
}

/**
 * Draws the cancel row as a rounded box holding a centred "cancel" label. It has no click logic of
 * its own, and the caller supplies the action through the modifier.
 */
@Composable
private fun Button(modifier: Modifier = Modifier) {
    // The background is applied before the padding, so the rounded 16 dp shape spans the full 54
    // dp height. The padding then only insets the label.
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(
                    color = ThemeValues.colors.backgroundColor,
                    shape = RoundedCornerShape(16.dp),
                ).padding(
                    start = 21.dp,
                    top = 18.dp,
                    end = 21.dp,
                    bottom = 18.dp,
                ),
    ) {
        Text(
            text = stringResource(R.string.cancel),
            modifier = Modifier.align(Alignment.Center),
            style =
                TextStyle(
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(400),
                    color = ThemeValues.colors.textColor,
                    textAlign = TextAlign.Center,
                    letterSpacing = 0.15.sp,
                ),
        )
    }
}
