/*
 * Builds the full-screen player for one play source: a video surface, a side drawer and overlay
 * controls, all bound to a single PlayerViewModel. PlayerScreen finds or creates that view model
 * and publishes it through localPlayerViewModel, so PlayerScreenContent and OverlayUi read it by
 * default instead of taking it as a parameter. Back presses, the view model's drawer flow and taps
 * on the video change the drawer state and the overlay visibility. Calling PlayerScreenContent or
 * OverlayUi outside PlayerScreen with no model argument hits the error in localPlayerViewModel.
 */
package com.main.iptv.player.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.main.iptv.base.compose_utils.BackPressHandler
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.isLandscape
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.supremo.BannerView
import com.main.iptv.base.theme.AppTheme
import com.main.iptv.player.PlaySourceData
import com.main.iptv.player.ui.controll_panels.BottomControlPanel
import com.main.iptv.player.ui.controll_panels.CenterControlPanel
import com.main.iptv.player.ui.controll_panels.TopControlPanel
import com.main.iptv.player.ui.share_ui_elements.OrientationHandler
import com.main.iptv.player.ui.share_ui_elements.VideoPlayer
import com.main.iptv.player.ui.share_ui_elements.drawer.DrawerSheet

import kotlinx.coroutines.launch

import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

@Composable
fun PlayerScreen(
    source: PlaySourceData
) {
    // reuse the view model stored for this composition key, otherwise create and store a new one
    val koinScope = currentKoinScope()
    // The key is the composite key hash in base 36, so a hash of 36 gives "default_10"; a negative
    // hash keeps its minus sign.
    val key = "default_" + currentCompositeKeyHash.toString(36)
    // The lookup sits inside remember, so the holder is read only on the first composition at this
    // position.
    var viewModel: Any? = remember { getViewModelFromHolder(key) }
    if (viewModel == null) {
        // The source is passed as a Koin parameter, so it only affects a newly created view model,
        // not one already found under the key.
        viewModel = koinInject<PlayerViewModel>(scope = koinScope) {
            parametersOf(source)
        }
        mapHolder.put(key, viewModel)
    }
    // The cast holds on both paths: the value is either found under the key or was just injected
    // as a PlayerViewModel.
    CompositionLocalProvider(localPlayerViewModel provides viewModel as PlayerViewModel) {
        AppTheme(true) {
            PlayerScreenContent(source)
        }
    }
}

@Composable
fun PlayerScreenContent(
    source: PlaySourceData,
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current,
    navigation: AppNavigation = koinInject()
){
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val coroutineScope = rememberCoroutineScope()
    val enableBackPressHandler = remember{ mutableStateOf(true) }

    // The handler stays active until the screen leaves, and each press does one of two things:
    // close an open drawer, or leave the player.
    BackPressHandler(enableBackPressHandler.value) { // for close drawer sheet
        coroutineScope.launch {
            if(drawerState.isOpen){
                drawerState.close()
            }else{
                // release player resources
                model.dispose()
                coroutineScope.launch {
                    // Turning the handler off first lets the pop and any later back presses go to
                    // the navigation host instead of here.
                    enableBackPressHandler.value = false // dispose back press handler
                    navigation.navHost.popBackStack()
                }
            }
        }
    }

    // A null key starts this collector once for the composition's lifetime; it is never restarted,
    // and it is cancelled when the screen leaves.
    LaunchedEffect(null){
        // Each emitted value moves the drawer to match: true opens it and false closes it.
        model.openDrawerSheet.collect{
            if(it){
                drawerState.open()
            }else{
                drawerState.close()
            }
        }
    }

    OrientationHandler()
    Box(modifier = modifier.fillMaxSize().background(Color.Black)){
        ModalNavigationDrawer(
            drawerContent = {
                ModalDrawerSheet {
                    DrawerSheet(
                        source = source,
                        modifier = Modifier.fillMaxHeight().width(290.dp)
                    )
                }
            },
            drawerState = drawerState,
        ) {
            // The three layers are stacked in this order, so the overlay controls are drawn above
            // the full-size tap area, which in turn is above the video.
            VideoPlayer(Modifier.fillMaxSize())
            // tapping the player toggles the overlay controls
            Box(Modifier.fillMaxSize().viewClick {
                model.uiVisibilityController.toggleUiVisibility()
            })
            OverlayUi(Modifier.fillMaxSize())
        }
    }
}

@Composable
fun OverlayUi(
    modifier: Modifier = Modifier,
    model: PlayerViewModel = localPlayerViewModel.current
){
    val isVisible by model.uiVisibilityController.visibilityState.collectAsState()
    BoxWithConstraints(modifier){
        val landscape = isLandscape()
        // The null key means this runs once, when OverlayUi enters composition, using the
        // orientation it had then.
        LaunchedEffect(null){
            model.fitModeController.setLandscape(landscape)
            model.deviceOrientationListener.setOrientationIsLandscape(landscape)
        }
        Column(Modifier.fillMaxSize()) {
            // When the controls are hidden, an empty box with the same weight keeps the banner
            // pinned to the bottom.
            if(isVisible){
                Column(modifier = Modifier.weight(1f)){
                    TopControlPanel(Modifier.fillMaxWidth(), expanded = landscape)
                    CenterControlPanel(Modifier.weight(1f).fillMaxWidth())
                    BottomControlPanel(Modifier.fillMaxWidth(), isLandscape = landscape)
                }
            }else{
                Box(Modifier.weight(1f))
            }
            // The banner and bottom spacer appear only in portrait, below the controls.
            if(!landscape){
                BannerView(modifier = Modifier.fillMaxWidth())
                BottomSpacer()
            }
        }
    }
}

/**
 * The default throws, so every reader needs a provider above it, which PlayerScreen supplies.
 */
val localPlayerViewModel = compositionLocalOf<PlayerViewModel> { error("No PlayerViewModel found!") }
