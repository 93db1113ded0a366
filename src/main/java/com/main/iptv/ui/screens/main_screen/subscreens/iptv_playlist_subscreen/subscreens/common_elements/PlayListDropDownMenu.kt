/*
 * Builds a two-entry popup menu (rename, then delete) for either a local video or an IPTV
 * playlist. Each wrapper injects navigation and its own use cases through Koin, then hands
 * DropDownMenu two actions. Each action closes the menu and then opens a confirmation dialog
 * through navigation.showAndroidDialog. The dialog's callback runs the delete or rename use case
 * keyed by the item's id. DropDownMenu keeps its measured column width in state so the divider
 * matches it, and MenuItem draws each entry from a DropDownItem.
 */
package com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens.common_elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.BackPressHandler
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.base.share_entities.local_media.LocalVideoData
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.domain.use_cases.DeleteItemUseCase
import com.main.iptv.domain.use_cases.ItemType
import com.main.iptv.domain.use_cases.RenameItemUseCase
import com.main.iptv.phone_media.use_cases.DeleteVideoUseCase
import com.main.iptv.phone_media.use_cases.RenameVideoUseCase
import com.main.iptv.ui.dialogs.DeleteDialog
import com.main.iptv.ui.dialogs.DropDownItem
import com.main.iptv.ui.dialogs.rename_dialog.RenameDialog
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

@Composable
fun LocalVideoDropDownMenu(localVideo: LocalVideoData, onDismiss: () -> Unit) {
    val navigation = koinInject<AppNavigation>()
    // The scope is tied to this composable, so the launched dismiss-and-show work is cancelled if
    // the menu leaves composition before it runs.
    val scope = rememberCoroutineScope()
    // The use cases are only captured by the dialog lambdas; nothing is deleted or renamed until
    // the user confirms in the dialog.
    val deleteVideoUseCase = koinInject<DeleteVideoUseCase>()
    val renameVideoUseCase = koinInject<RenameVideoUseCase>()
    DropDownMenu(
        delete = {
            scope.launch {
                // onDismiss runs before the dialog is requested, so the caller can remove the menu
                // before the dialog takes over.
                onDismiss.invoke()
                navigation.showAndroidDialog {
                    DeleteDialog(
                        name = localVideo.fileName,
                        delete = {
                            deleteVideoUseCase.call(localVideo.id)
                        }
                    )
                }
            }
        },
        rename = {
            scope.launch {
                onDismiss.invoke()
                navigation.showAndroidDialog {
                    RenameDialog(
                        oldName = localVideo.fileName,
                        onAccept = {
                            renameVideoUseCase.call(localVideo.id, it)
                        }
                    )
                }
            }
        },
        onDismiss)
}

@Composable
fun IptvPlayListDropDownMenu(playListUI: PlayListUI, onDismiss: () -> Unit) {
    val navigation = koinInject<AppNavigation>()
    val scope = rememberCoroutineScope()
    val deleteUseCase = koinInject<DeleteItemUseCase>()
    val renameUseCase = koinInject<RenameItemUseCase>()
    // Unlike the video variant, this calls generic item use cases, so the item kind must be passed
    // explicitly.
    DropDownMenu(
        delete = {
            scope.launch {
                onDismiss.invoke()
                navigation.showAndroidDialog {
                    DeleteDialog(
                        name = playListUI.name,
                        delete = {
                            deleteUseCase.delete(listOf(playListUI.id.toString()), ItemType.PLAYLIST)
                        }
                    )
                }
            }
        },
        rename = {
            scope.launch {
                onDismiss.invoke()
                navigation.showAndroidDialog {
                    RenameDialog(
                        oldName = playListUI.name,
                        onAccept = {
                            renameUseCase.rename(playListUI.id.toString(), ItemType.PLAYLIST, it)
                        }
                    )
                }
            }
        },
        onDismiss
    )
}

@Composable
fun DropDownMenu(delete:() ->Unit, rename:() ->Unit, onDismiss: () -> Unit) {
    // A system back press closes the menu through the same onDismiss the caller supplied.
    BackPressHandler { onDismiss.invoke() }
    // Holds the column width in pixels and starts at 0, so the divider has zero width until the
    // first layout pass reports the real size.
    val width = remember {
        mutableStateOf(0)
    }
    val density = LocalDensity.current
    // onGloballyPositioned writes the width into state, which triggers a recomposition that
    // redraws the divider at the measured width.
    Column(
        Modifier.padding(top = 8.dp, bottom = 8.dp)
            .onGloballyPositioned { coordinates ->
                width.value = coordinates.size.width
            }
    ) {
        DpPaddingH(16) {
            MenuItem(
                DropDownItem(
                    R.drawable.ic_pen,
                    ThemeValues.colors.textColor,
                    R.string.rename,
                    ThemeValues.colors.textColor,
                    rename
                )
            )
        }
        // Vertical gaps of 4 dp keep the one-pixel-high divider apart from both menu entries.
        DpPaddingV(4)
        // Divider as wide as the measured column
        Box(modifier = Modifier.width(with(density) { width.value.toDp() }).height(1.dp).background(ThemeValues.colors.backgroundColor))
        DpPaddingV(4)
        DpPaddingH(16) {
            // The delete entry uses the error color for both the icon and the label, so it stands
            // out from the rename entry above it.
            MenuItem(
                DropDownItem(
                    R.drawable.ic_trash,
                    ThemeValues.colors.errorColor,
                    R.string.delete,
                    ThemeValues.colors.errorColor,
                    delete
                )
            )
        }
    }
}

@Composable
fun MenuItem(s: DropDownItem) {
    // The outer Box is the click target, so a tap anywhere on the icon, the label or the blank
    // width runs the item's onClick.
    Box(modifier = Modifier.viewClick { s.onClick.invoke() }) {
        // This empty 130 dp box sets a minimum width for the entry. The parent Box sizes to its
        // widest child, and the Row is drawn over it.
        Box(modifier = Modifier.width(130.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The drawable is tinted with iconColor, so a single icon resource can appear in
            // either theme color.
            Image(
                painter = painterResource(s.iconRes),
                contentDescription = "image description",
                modifier = Modifier
                    .padding(1.dp)
                    .width(24.dp)
                    .height(24.dp),
                colorFilter = ColorFilter.tint(s.iconColor)
            )
            DpPaddingH(8)
            // The label is resolved from a string resource id at composition time, using fixed
            // size, weight and spacing.
            Text(
                text = stringResource(s.titleRes),
                style = TextStyle(
                    color = s.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.15.sp,
                    lineHeight = 24.sp
                )
            )
        }
    }
}
