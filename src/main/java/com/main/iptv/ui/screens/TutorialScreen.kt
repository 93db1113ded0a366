/*
 * Builds the tutorial screen that offers ways to add a playlist. The full guide has link,
 * device-file and online-search options, and the short guide has search and link options;
 * isFullGuide picks which one shows. TutorialScreen sets portrait mode, focus handling, the status
 * bar style and back handling, then hands off to TutorialScreenContent. That composable owns the
 * file-picker launcher and passes it to either guide variant. Both variants share the top-level
 * showDialog flag and job: tapping online search sets the flag and opens a browser, and on a later
 * resume a dialog coroutine starts and is kept in job so that a pause can cancel it.
 */
package com.main.iptv.ui.screens

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import com.main.iptv.base.R
import com.main.iptv.base.compose_ui.Dimensions
import com.main.iptv.base.compose_utils.BackPressHandler
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.KeyboardFocusManager
import com.main.iptv.base.compose_utils.OnLifecycleEventSuspend
import com.main.iptv.base.compose_utils.SetScreenToPortrait
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.setWindowLightStatusBar
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigateToMain
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.AppToast
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.database.AppDatabase
import com.main.iptv.ui.share_ui.Toolbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Web search URL opened with ACTION_VIEW by the online-search option in both guide variants.
 */
private const val SEARCH_LINK = "https://www.google.com/search?q=TeleStreamify&oq=TeleStreamify"

// Set once the user has opened the online playlist search
var showDialog = false

/**
 * Holds the dialog coroutine launched on resume so the ON_PAUSE branch can cancel it; both
 * variants write to this one top-level slot, so only the latest launch is tracked.
 */
var job: Job? = null

@Composable
fun TutorialScreen(
    isFullGuide: Boolean = true
) {
    KeyboardFocusManager()
    SetScreenToPortrait()

    val context = LocalContext.current
    val activity = context.findActivity()

    val isSystemInDarkTheme = isSystemInDarkTheme()
    // The null key never changes, so this runs once each time the screen enters composition, using
    // the dark-theme value read at that moment; a theme switch while the screen stays composed
    // does not re-run it.
    LaunchedEffect(null) {
        activity.setWindowLightStatusBar(isSystemInDarkTheme)
    }

    // Only the short guide (isFullGuide false) passes visible = true, so only there does a back
    // press go to the main screen with the Playlists tab selected.
    BackPressHandler(visible = !isFullGuide) {
        NavNames.MAIN_SCREEN.navigateToMain(BottomNavItem.Playlists)
    }

    TutorialScreenContent(isFullGuide)
}

/**
 * The database defaults to the Koin instance and is only handed on to collectDownload once a file
 * is picked.
 */
@Composable
fun TutorialScreenContent(
    isFullGuide: Boolean,
    database: AppDatabase = koinInject()
) {
    val context = LocalContext.current

    val navigation = koinInject<AppNavigation>()
    // GetContent yields null when the user leaves the picker without choosing, which shows a
    // toast; otherwise the Android dialog is closed before the import starts.
    val launcherPlaylistFile = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri == null) {
            AppToast.show(context, context.getString(R.string.please_select_a_file))
        } else {
            navigation.closeAndroidDialog()
            // This scope is not tied to composition, so collectDownload keeps running even after
            // the screen leaves composition.
            CoroutineScope(Dispatchers.Main).launch {
                collectDownload(context, uri, database)
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor)
    ) {

        // The end icon is a back arrow for the full guide and a close icon for the short one, but
        // both call backPress.
        Toolbar(
            title = stringResource(R.string.info),
            endIcon = if (isFullGuide) com.main.iptv.sport_events.R.drawable.ic_go_back else R.drawable.ic_close,
            endIconOnClick = {
                navigation.backPress()
            })
        // This column and the lower one both have weight 1f, so each takes half the height between
        // the toolbar and BottomSpacer.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 60.dp, top = 15.dp, end = 60.dp, bottom = 22.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,

                ) {
                Text(
                    text = stringResource(R.string.this_is_a_guide_of_how_to_watch_tv_and_movies),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = ThemeValues.colors.textColor

                    ),

                    )

            }
            // This spacer and the one after the guide share the leftover space equally, which
            // centres the options vertically in the upper half.
            Box(modifier = Modifier.weight(1f))

            if (isFullGuide) {
                LongVersion(modifier = Modifier, launcher = launcherPlaylistFile)
            } else {
                ShortVersion(modifier = Modifier, launcher = launcherPlaylistFile)
            }
            Box(modifier = Modifier.weight(1f))
        }

        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()

        ) {
            DpPaddingV(8)
            DpPaddingH(20) {
                MultiLanguagesButton()
            }
            DpPaddingV(8)
        }
        BottomSpacer()
    }
}

@Composable
fun LongVersion(
    modifier: Modifier = Modifier,
    launcher: ManagedActivityResultLauncher<String, Uri?>
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val navigation = koinInject<AppNavigation>()
    val iptvRepository = koinInject<IptvChannelsRepository>()
    // Logs every lifecycle event. For example, tapping search sets showDialog, and the browser
    // pauses the screen, which cancels job. Returning resumes the screen and launches
    // longVersionFirstDialog again.
    OnLifecycleEventSuspend { _, event ->
        Log.d("TutorialScreenContentTAG", "TutorialScreenContent: $event")

        if (event == Lifecycle.Event.ON_RESUME && showDialog) {
            job = coroutineScope.launch {
                longVersionFirstDialog(navigation)
            }
        }else if (event == Lifecycle.Event.ON_PAUSE && showDialog) {
            job?.cancel()
        }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        TutorialItem(
            iconRes = R.drawable.ic_link,
            textRes = R.string.add_playlist_by_link,
        ) {
            // Each tap launches a new coroutine in the composition scope, which is cancelled when
            // LongVersion leaves composition.
            coroutineScope.launch {
                longVersionSecondDialog(navigation)
            }
        }

        DpPaddingV(4)
        TutorialItem(iconRes = R.drawable.ic_folder, textRes = R.string.add_playlist_from_device_storage) {
            coroutineScope.launch {
                // The launcher from TutorialScreenContent is passed in so that a picked file comes
                // back to its callback there.
                longVersionPickPlaylist(iptvRepository, launcher, navigation)
            }
        }

        DpPaddingV(4)
        TutorialItem(
            iconRes = R.drawable.ic_search,
            textRes = R.string.find_playlist_online,
        ) {
            // The flag is set before startActivity so it is already true when the pause and resume
            // caused by the browser arrive. runCatching swallows a launch failure, such as no app
            // being able to handle the URL, and the flag stays set even then.
            showDialog = true
            runCatching {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, SEARCH_LINK.toUri()
                    )
                )
            }
        }
    }
}

@Composable
fun ShortVersion(
    modifier: Modifier = Modifier,
    launcher: ManagedActivityResultLauncher<String, Uri?>
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val navigation = koinInject<AppNavigation>()
    val iptvRepository = koinInject<IptvChannelsRepository>()
    // Same resume and pause handling as the full guide, but it launches shortVersionFirstDialog
    // instead.
    OnLifecycleEventSuspend { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && showDialog) {
            job = coroutineScope.launch {
                shortVersionFirstDialog(navigation)
            }
        }else if (event == Lifecycle.Event.ON_PAUSE && showDialog) {
            job?.cancel()
        }
    }

    // The Unit key logs the guide_opened event once each time the short guide enters composition.
    LaunchedEffect(Unit) {
        "guide_opened".firebaseEvent()
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The short guide lists search first and link second, and offers no device-file option.
        TutorialItem(
            iconRes = R.drawable.ic_search,
            textRes = R.string.find_playlist_online,
        ) {
            "guide_find_online".firebaseEvent()
            showDialog = true
            runCatching {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, SEARCH_LINK.toUri()
                    )
                )
            }
        }

        DpPaddingV(4)
        TutorialItem(
            iconRes = R.drawable.ic_link,
            textRes = R.string.add_playlist_by_link,
        ) {
            "guide_add_link".firebaseEvent()
            coroutineScope.launch {
                shortVersionSecondDialog(navigation)
            }
        }

    }
}

/**
 * Draws one tappable option row: a tinted icon beside bold text on a rounded card.
 */
@Composable
fun TutorialItem(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    action: () -> Unit
) {
    // Modifier order matters here. The 20dp margin comes before background so the card is inset,
    // viewClick follows background so the tap area matches the card, and the scaled inner padding
    // comes last so only the content is spaced.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .background(
                ThemeValues.colors.onBackgroundColor,
                shape = RoundedCornerShape(16.dp)
            )
            .viewClick(action = action)
            .padding(
                horizontal = Dimensions.scaledDp(20),
                vertical = Dimensions.scaledDp(14)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(Dimensions.scaledDp(26)),
            colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
        )
        DpPaddingH(4)
        // The label is resolved through LocalContext's getString rather than stringResource.
        Text(
            text = LocalContext.current.getString(textRes),
            style = TextStyle(
                color = ThemeValues.colors.textColor,
                fontSize = Dimensions.scaledSp(15),
                fontWeight = FontWeight.Bold
            )
        )
    }
}
