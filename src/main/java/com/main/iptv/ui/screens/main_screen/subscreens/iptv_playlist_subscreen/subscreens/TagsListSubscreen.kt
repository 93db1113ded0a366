/*
 * Shows a playlist's tags as a scrollable list of tappable cards, led by an "all channels" card
 * that shows the playlist's total channel count. Tag names, channel counts and the playlist name
 * come from repository flows keyed by the playlist id and are collected as Compose state. Tapping
 * a card writes the chosen tag and a display title into the two top-level variables, then
 * navigates to "Screen3/{id}". The route carries only the playlist id, so those variables must be
 * set before each navigate call.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens

import android.util.Log

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.share_entities.PlayListTagUI
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.screens.main_screen.common_elements.MainScreenToolBar

import kotlinx.coroutines.flow.map

import org.koin.compose.koinInject

/**
 * Holds the last chosen tag across screens; it is set to an empty string when the "all channels"
 * card is tapped and to the tag text otherwise.
 */
var tagId: String = ""
/**
 * Holds a title in the form "<tag> (<playlist name>)"; for example, tag "News" in playlist "Home"
 * gives "News (Home)".
 */
var tagListTitle: String = ""

@Composable
fun TagsList(
    navHostController: NavHostController,
    id: Long,
    modifier: Modifier = Modifier,
    repository: IptvChannelsRepository = koinInject()
) {
    val iptvChannelsRepository: IptvChannelsRepository = koinInject()
    // remember keeps one flow instance across recompositions so collection is not restarted; the
    // list stays empty until the flow first emits.
    val tagsList = remember { iptvChannelsRepository.getTagsList(id) }.collectAsState(listOf())
    // A missing playlist (null) maps to an empty name, so the toolbar and built titles show ""
    // instead of failing.
    val playListName = remember { repository.getPlayListById(id).map { it?.name ?: "" } }.collectAsState("")

    val context = LocalContext.current
    Column(
        modifier = modifier.background(ThemeValues.colors.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Back from the toolbar simply pops this screen off the navigation stack.
        MainScreenToolBar(playListName.value, functionOnClick = { navHostController.popBackStack() })
        // weight(1f) gives the list all height left under the toolbar; the 110dp bottom padding
        // keeps the last card clear of whatever overlaps the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(top = 10.dp, bottom = 110.dp)
        ) {
            item {
                // The total is collected inside the item and shows 0 until the flow emits.
                val count = remember { iptvChannelsRepository.getChannelsCountByPlayListId(id) }.collectAsState(0)
                Box(modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)) {
                    TagItem(
                        Modifier.viewClick {
                            // context.getString is used because stringResource is composable and
                            // cannot run inside the click lambda; playListName is read at click
                            // time, so the latest name is used.
                            tagListTitle = "${context.getString(R.string.all_channels)} (${playListName.value})"
                            tagId = ""
                            navHostController.navigate("Screen3/${id}")
                        },
                        PlayListTagUI(
                            tag = stringResource(R.string.all_channels),
                            count = count.value
                        )
                    )
                }
            }
            // Blank or whitespace-only tags get no card; the filter reruns on each recomposition
            // from the latest emitted list.
            val list = tagsList.value.filter { it.tag.isNotBlank() }
            items(list.size) { index ->
                val tag = list[index]
                Box(modifier = Modifier
                    .padding(start = 10.dp, end = 10.dp, bottom = 10.dp)) {
                    TagItem(
                        Modifier.viewClick {
                            // The arrows around the tag make leading or trailing whitespace
                            // visible in the log.
                            Log.d("TagsListSubscreen", "TagsList: ->${tag.tag}<-")
                            tagListTitle = "${tag.tag} (${playListName.value})"
                            tagId = tag.tag
                            navHostController.navigate("Screen3/${id}")
                        },
                        tag
                    )
                }
            }
        }
    }
}

fun navigateToAllVideo(tag: String) {

}

/**
 * Draws one fixed-height (76dp) rounded card with the tag name over its count and a chevron at the
 * end; the caller's modifier comes first, so a click set there covers the whole card including its
 * inner padding.
 */
@Composable
fun TagItem(modifier: Modifier = Modifier, tag: PlayListTagUI) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(76.dp)
            .background(
                color = ThemeValues.colors.onBackgroundColor,
                shape = RoundedCornerShape(22.dp)
            )
            .padding(start = 20.dp, top = 15.dp, end = 20.dp, bottom = 15.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the text column take all width the chevron leaves, which pushes the
            // icon to the right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = tag.tag,
                    style = TextStyle(
                        fontSize = 18.sp,
                        lineHeight = 27.sp,
                        fontWeight = FontWeight(400),
                        color = ThemeValues.colors.textColor,
                        letterSpacing = 0.15.sp,

                        )
                )
                Text(
                    text = "Channels: ${tag.count}",
                    style = TextStyle(
                        fontSize = 12.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight(400),
                        color = ThemeValues.colors.hintColor,
                        letterSpacing = 0.4.sp,
                    )
                )
            }
            Image(
                painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor)
            )
        }
    }
}
