/*
 * Renders the screen listing the phone's video folders: a toolbar, a search box and a body picked
 * from the MediaState that the view model's folder flow emits. MediaFoldersSubscreen collects the
 * search text and the folder state, then shows a spinner, an empty view, a permission prompt or
 * the folder list. In the permission branch, the state's refresh is run against the activity; when
 * it returns null, a dialog offers to open settings. MediaFolderList lays out FolderItem rows with
 * a native ad after the first row, and tapping a row navigates to a route carrying the encoded
 * folder title.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.subscreens

import android.app.Activity
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.main.iptv.base.R
import com.main.iptv.base.compose_ui.SearchView
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.local_media.VideoFolderData
import com.main.iptv.base.supremo.NativeAdView
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.phone_media.entities.MediaState
import com.main.iptv.ui.dialogs.RequestAccessToVideosDialog
import com.main.iptv.ui.screens.main_screen.common_elements.MainScreenToolBar
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.LocalPhoneMediaViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.PhoneMediaViewModel
import com.main.iptv.ui.share_ui.local_media.EmptyView
import com.main.iptv.ui.share_ui.local_media.NeedPermission
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Both defaults are read from composition locals, so callers normally pass only navHostController.
 * The activity is used only by the permission prompt's click handler.
 */
@Composable
fun MediaFoldersSubscreen(
    activity: Activity? = LocalContext.current.findActivity(),
    model: PhoneMediaViewModel = LocalPhoneMediaViewModel.current,
    navHostController: NavHostController,
) {
    val searchText = model.searchStateFlow.collectAsState()
    // remember keeps the one flow returned by getFoldersData across recompositions. Without it,
    // each recomposition would call getFoldersData again and collectAsState would start collecting
    // a new flow.
    val foldersData = remember { model.getFoldersData() }.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val navigation: AppNavigation = koinInject()

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MainScreenToolBar(stringResource(R.string.video_player))
        // The search bar is only shown once folders are available
        if (foldersData.value is MediaState.Ok) {
            DpPadding(7)
            DpPaddingH(10) {
                // The field shows the collected search text, and each edit goes back through
                // onSearchTextChange, which updates searchStateFlow and recomposes the field.
                SearchView(searchText.value, model::onSearchTextChange)
            }
            DpPadding(3)
        }
        // Binding the state to pRes lets the Ok branch smart-cast it and read data directly.
        when (val pRes = foldersData.value) {
            is MediaState.Loading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }

            MediaState.Empty -> {
                EmptyView(Modifier.fillMaxSize())
            }

            is MediaState.NeedPermission -> {
                // The handler logs an analytics event and then runs refresh and the dialog logic
                // inside a coroutine from the screen's scope.
                NeedPermission(Modifier.fillMaxSize()) {
                    "video_player_button_allow".firebaseEvent()
                    coroutineScope.launch {
                        // This reads foldersData at click time, not the pRes captured during
                        // composition, so the click uses whatever state is current when it
                        // happens.
                        val needPermissionData =
                            foldersData.value as MediaState.NeedPermission
                        val status = needPermissionData.refresh(activity!!)
                        // A null status is the only result that opens the dialog; any other status
                        // ends the handler with no further UI here.
                        if (status == null) {
                            navigation.showAndroidDialog {
                                RequestAccessToVideosDialog(
                                    {
                                        // Both dialog buttons close the dialog first. This one
                                        // then launches goToSettings with the same activity, so
                                        // the settings call runs after the dialog is dismissed.
                                        navigation.closeAndroidDialog()
                                        coroutineScope.launch {
                                            needPermissionData.goToSettings(activity!!)
                                        }
                                    },
                                    {
                                        navigation.closeAndroidDialog()
                                    })
                            }
                        }
                    }
                }
            }

            is MediaState.Ok -> {
                val folders = pRes.data

                // A constant key makes the effect run once each time the Ok branch enters
                // composition. A new folder list arriving while the state stays Ok does not log
                // the event again.
                LaunchedEffect(null) {
                    if (folders.isEmpty()) {
                        "video_player_empty".firebaseEvent()
                    }
                }
                // The fillMaxWidth modifier passed here is also reused as the base of each row's
                // click modifier.
                MediaFolderList(Modifier.fillMaxWidth(), folders, navHostController)
            }
        }
    }
}

@Composable
private fun MediaFolderList(
    modifier: Modifier, list: List<VideoFolderData>,
    controller: NavHostController
) {

    // The bottom padding is 110dp plus the system-bar inset. For example, with a 48dp navigation
    // bar the last row can scroll 158dp above the list's bottom edge.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(
            top = 7.dp,
            bottom = 110.dp + WindowInsets.systemBars.asPaddingValues().calculateBottomPadding()
        )
    ) {
        // Rows are addressed by index with no item keys, so Compose tracks them by position. The
        // index is also what places the ad.
        items(list.size) { index ->
            val item = list[index]
            Box(
                modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, bottom = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {

                // The title is passed through Uri.encode so that characters like spaces or slashes
                // cannot split the route. For example, "My Videos/2" becomes "My%20Videos%2F2".
                FolderItem(modifier.viewClick {
                    controller.navigate("Screen2/${Uri.encode(item.title)}")
                }, item)
            }
            // An ad is placed after the first folder
            if (index == 0) {
                // The ad has a fixed 260dp height. A list with one folder still shows it, and an
                // empty list shows none.
                NativeAdView(
                    Modifier
                        .height(260.dp)
                        .padding(start = 10.dp, end = 10.dp, bottom = 10.dp))
            }
        }
    }

}

/**
 * Draws one fixed-height folder card: a tinted folder icon, the title and a trailing chevron. The
 * background is applied before the padding, so the card colour also fills the padded area.
 */
@Composable
private fun FolderItem(
    modifier: Modifier = Modifier,
    data: VideoFolderData
) {
    Box(
        modifier = modifier
            .height(76.dp)
            .fillMaxWidth()
            .background(ThemeValues.colors.onBackgroundColor, ThemeSize.cardShape)
            .padding(start = 10.dp, top = 10.dp, end = 20.dp, bottom = 10.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon box is grouped under the folder title as its composition key.
            key(data.title) {
                Box(
                    modifier = Modifier
                        .width(56.dp)
                        .height(56.dp)
                        .background(
                            ThemeValues.colors.itemImageBack,
                            RoundedCornerShape(12.dp)
                        )
                        .clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        modifier = Modifier.padding(16.dp),
                        painter = painterResource(R.drawable.ic_media_folder),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor)
                    )
                }
            }

            DpPaddingH(8)

            // weight(1f) gives the title all the width the icon and chevron leave, which keeps the
            // chevron at the right edge. Text longer than that space ends in an ellipsis.
            Text(
                modifier = Modifier.weight(1f),
                text = data.title,
                style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 27.sp,
                    letterSpacing = 0.15.sp
                ),
                overflow = TextOverflow.Ellipsis
            )
            DpPaddingH(8)
            Box(contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = "chevron_right",
                    colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor),
                )
            }
        }
    }
}
