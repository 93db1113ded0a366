/*
 * Builds the app's main screen: a side drawer wraps a column that holds a four-page pager, a
 * floating add button, a bottom tab bar, a banner and a bottom spacer. The selected tab comes from
 * MainScreenViewModel.navStateFlow, and the pager, the tab bar and the floating button all read
 * it. The bottom tab bar and the drawer change it only through changeNavState. The view model
 * reaches every composable through LocalMainViewModel, so MainScreen must be composed inside a
 * provider for it. The view model's openDrawableEvent opens the drawer, and drawer clicks go to
 * drawerEventHandler, which mostly runs its action inside a Supremo.showInter callback.
 */
package com.main.iptv.ui.screens.main_screen

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.KeyboardFocusManager
import com.main.iptv.base.compose_utils.SetScreenToPortrait
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.setWindowLightStatusBar
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.navigateToWeb
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem.Channels
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem.Favorites
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem.Playlists
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem.VideoPlayer
import com.main.iptv.base.supremo.BannerView
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.ShareUtils
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.ui.dialogs.AddNewPlayListDialogTag
import com.main.iptv.ui.share_ui.BottomNavigation
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuEvent
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuEvent.OpenPremium
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem.MenuCard
import com.main.iptv.utils.downlodaer.AsyncPlaylistDownloader
import com.main.iptv.ui.screens.main_screen.subscreens.favorite_iptv_channels_subscreen.FavoriteIptvChannelsSubscreen
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_channels_subscreen.ChannelsTab
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.PlaylistsHost
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.PhoneMediaSubscreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Has no default value, so reading .current outside a provider throws when the default factory
 * runs; every composable here that defaults its model parameter depends on this.
 */
val LocalMainViewModel = staticCompositionLocalOf<MainScreenViewModel> {
    throw IllegalStateException("No ViewModel provided")
}

@Composable
fun MainScreen(
    model: MainScreenViewModel = LocalMainViewModel.current
) {
    KeyboardFocusManager()
    SetScreenToPortrait()
    val context = LocalContext.current
    val activity = context.findActivity()

    SetupDemoPlaylists()

    val isDarkTheme = isSystemInDarkTheme()

    // The key is a constant, so the block runs once when MainScreen enters composition and uses
    // the theme value read at that moment.
    LaunchedEffect(
        key1 = null,
        block = {
            activity.setWindowLightStatusBar(isDarkTheme)
        }
    )

    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)

    // Collects for as long as MainScreen stays composed, and opens the drawer on each emission;
    // open() suspends until its animation ends, so the next event is handled only after that.
    LaunchedEffect(
        key1 = null,
        block = {
            model.openDrawableEvent.collect {
                drawerState.open()
            }
        }
    )
    MainScreenContent(
        drawerState = drawerState
    )
}

/**
 * Runs during composition, but only does work while the stored DemoPlaylistIsLoaded flag is false.
 */
@Composable
private fun SetupDemoPlaylists() {
    val isDemoPlaylistDownloadedState =
        AppPropertiesHolder.getStoreProp(AppProperties.DemoPlaylistIsLoaded::class.java)
    val isDemoPlaylistDownloaded = isDemoPlaylistDownloadedState.get()

    if (isDemoPlaylistDownloaded) return

    // The flag is set before the download starts, so recompositions that happen during the
    // download return early instead of starting it again.
    isDemoPlaylistDownloadedState.set(true)

    Log.d("checkMethodCall", "SetupDemoPlaylists")

    val demoPlaylist = "Demo PlayList.m3u"

    val parser: AsyncPlaylistDownloader = koinInject()

    // Copies the bundled asset named above through the Koin-provided AsyncPlaylistDownloader.
    parser.downloadAssets(assetsFileName = demoPlaylist)
}

@Composable
private fun MainScreenContent(
    drawerState: DrawerState,
    model: MainScreenViewModel = LocalMainViewModel.current
) {
    val context = LocalContext.current
    val activity = context.findActivity()
    // navStateFlow is read with collectAsState(), which requires a StateFlow, so it always holds a
    // current tab value.
    val navState by model.navStateFlow.collectAsState()

    MainScreenDrawer(
        drawerState = drawerState
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // weight(1f) gives the pager the height left after the tab bar, banner and spacer are
            // measured, and it lets the floating button overlay the pager's bottom-end corner.
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                ContentPager(modifier = Modifier.fillMaxSize())

                FloatingButton(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(16.dp)
                )
            }

            // The first background fills the whole bar, and padding(top = 1.dp) then shifts the
            // second background down, leaving a 1 dp line of onBackgroundColor2 on top;
            // height(56.dp) comes after the padding, so the bar is 57 dp tall in total.
            BottomNavigation(
                Modifier
                    .fillMaxWidth()
                    .background(ThemeValues.colors.onBackgroundColor2)
                    .padding(top = 1.dp)
                    .height(56.dp)
                    .background(ThemeValues.colors.onBackgroundColor),

                items = BottomNavItem.list(),
                selectedTab = navState,
                onClick = { item ->
                    when (item) {
                        // Every branch of this when is empty, so it has no effect on the click.
                        Channels, VideoPlayer, Favorites -> {}
                        Playlists -> {}
                        else -> {}
                    }

                    val key = when (item) {
                        // Only the Channels and Playlists tabs map to a Supremo key. For example,
                        // tapping Favorites gets null and switches tab at once, while tapping
                        // Channels switches only inside the showInter callback.
                        Channels, Playlists -> SupremoKey.INTER_TAB_BAR.id
                        else -> null
                    }

                    key?.let {
                        Supremo.showInter(activity, it) {
                            model.changeNavState(item, "from bottom nav")
                        }
                    } ?: run {
                        model.changeNavState(item, "from bottom nav")
                    }
                }
            )

            BannerView()
            BottomSpacer()
        }
    }
}

/**
 * Composes the drawer around the screen content; the drawer's items depend on whether premium has
 * been bought.
 */
@Composable
fun MainScreenDrawer(
    drawerState: DrawerState,
    content: @Composable () -> Unit
) {

    val coroutineScope = rememberCoroutineScope()

    val navigation: AppNavigation = koinInject()
    val billingHelperWrapper: BillingHelperWrapper = koinInject()
    val context = LocalContext.current.findActivity()

    val mainViewModel = LocalMainViewModel.current

    // The initial list is built from the current flag so the first frame is correct before the
    // collector below runs; PremiumNotPurchased false gives true, meaning purchased.
    val drawerItemsState = remember {
        mutableStateOf(
            BurgerMenuItem.getBurgerMenuItems(
                AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).get().not()
            )
        )
    }

    LaunchedEffect(
        key1 = null,
        block = {
            AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).stateFlow.collect {

                drawerItemsState.value =
                    BurgerMenuItem.getBurgerMenuItems(
                        AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).get().not()
                    )
            }
        }
    )

    ModalNavigationDrawer(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor),

        drawerContent = {

            ModalDrawerSheet(modifier = Modifier.requiredWidth(340.dp)) {
                DrawerSheetContent(
                    drawerItemsState = drawerItemsState,
                    scope = coroutineScope,
                    activity = context,
                    navigation = navigation,
                    viewModel = mainViewModel,
                    billingHelperWrapper = billingHelperWrapper,
                    drawerState = drawerState
                )
            }
        },
        drawerState = drawerState,

        content = { content() }
    )
}

@Composable
fun ContentPager(
    modifier: Modifier = Modifier,
    model: MainScreenViewModel = LocalMainViewModel.current
) {

    // Must stay equal to the number of branches below; a page index with no matching branch shows
    // an empty Box.
    val pageCount = 4

    val pagerState = rememberPagerState(
        pageCount = { pageCount }
    )

    // Because navStateFlow is a StateFlow, the first value collected is the current tab, so the
    // pager also lines up with the state when it first appears. animateScrollToPage suspends until
    // the scroll ends, and a StateFlow gives slow collectors only the latest value, so rapid tab
    // changes skip intermediate pages.
    LaunchedEffect(
        key1 = null,
        block = {
            model.navStateFlow.collect {
                pagerState.animateScrollToPage(BottomNavItem.getIndex(it))
            }
        }
    )

    // Swiping is disabled, so pages change only through navStateFlow.
    HorizontalPager(
        state = pagerState, modifier = modifier,
        userScrollEnabled = false
    ) { page: Int ->
        Box {
            // Pages are matched through BottomNavItem.getIndex, not fixed numbers, so the tab
            // order in BottomNavItem decides which subscreen sits at which page.
            when (page) {
                BottomNavItem.getIndex(BottomNavItem.VideoPlayer) -> PhoneMediaSubscreen()
                BottomNavItem.getIndex(BottomNavItem.Playlists) -> PlaylistsHost()
                BottomNavItem.getIndex(BottomNavItem.Channels) -> ChannelsTab()
                BottomNavItem.getIndex(BottomNavItem.Favorites) -> FavoriteIptvChannelsSubscreen()
            }
        }
    }
}

/**
 * Shows the add-playlist button on every tab except VideoPlayer and reports which tab it was
 * pressed on.
 */
@Composable
fun FloatingButton(
    modifier: Modifier = Modifier,
    scope: CoroutineScope = rememberCoroutineScope(),
    navigation: AppNavigation = koinInject(),
    model: MainScreenViewModel = LocalMainViewModel.current
) {
    // The button is recomposed from the same nav state as the pager, so it hides and shows as tabs
    // change.
    val navState by model.navStateFlow.collectAsState()

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        if (navState != VideoPlayer) {
            FloatingActionButton(
                onClick = {

                    val optimizationScreensTag: AddNewPlayListDialogTag? = when (navState) {
                        Playlists -> AddNewPlayListDialogTag.PLAYLISTS_SCREEN
                        Channels -> AddNewPlayListDialogTag.CHANNELS_SCREEN
                        Favorites -> AddNewPlayListDialogTag.FAVORITES_SCREEN
                        else -> null
                    }

                    optimizationScreensTag?.let {
                        (it.name + "_add").firebaseEvent()
                    }

                    scope.launch {
                        showNewPlaylistDialog(
                            navigation = navigation,
                            addNewPlayListDialogTag = optimizationScreensTag
                        )
                    }
                }, modifier = Modifier,
                shape = CircleShape,
                containerColor = ThemeValues.colors.accentColor,
                contentColor = ThemeValues.colors.secondaryTextColor
            ) {
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = "Add new playlist",
                    tint = ThemeValues.colors.secondaryTextColor,
                )
            }
        }
    }
}

/**
 * Handles drawer events outside composition, so its caller must supply the activity, scope,
 * navigation, view model and billing wrapper.
 */
fun drawerEventHandler(
    event: BurgerMenuEvent,
    context: Activity,
    scope: CoroutineScope,
    navigation: AppNavigation,
    mainViewModel: MainScreenViewModel,
    billingHelperWrapper: BillingHelperWrapper

) {
    // Every ItemClicked action runs inside a Supremo.showInter callback with the INTER_BURGER key,
    // while OpenPremium navigates at once. An id with no branch here does nothing.
    when (event) {
        is BurgerMenuEvent.ItemClicked -> {
            when (event.id) {
                // Passes false to navigate, unlike the other screen routes, which use the default
                // argument.
                MenuCard.ID.HOME -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        NavNames.PRE_SCREEN.navigate(false)
                    }
                }

                MenuCard.ID.INFO -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        NavNames.INSTRUCTION_SCREEN.navigate()
                    }
                }

                // The dialog is shown from a coroutine launched in the caller's scope, because
                // showDrawerDialog runs in a coroutine; RATE_US uses the same path with a
                // different dialog.
                MenuCard.ID.PLAYLISTS -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        scope.launch {
                            showDrawerDialog(
                                navigation = navigation,
                                dialog = ComposableSingletons.addPlaylistDialog,
                            )
                        }
                    }
                }

                // Reuses the tab switch that the bottom bar uses, so the pager and the tab bar
                // follow it through navStateFlow.
                MenuCard.ID.FAVORITES -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        mainViewModel.changeNavState(Favorites, "from drawer")
                    }
                }

                MenuCard.ID.RATE_US -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        scope.launch {
                            showDrawerDialog(
                                navigation = navigation,
                                dialog = ComposableSingletons.rateUsDialog,
                            )
                        }
                    }
                }

                MenuCard.ID.CONTACT_US -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        NavNames.CONTACT_US_SCREEN.navigate()
                    }
                }

                // The restore call runs in the caller's scope, so it stops if that scope is
                // cancelled.
                MenuCard.ID.RESTORE_PURCHASES -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        scope.launch {
                            restorePurchasesFromDrawer(billingHelperWrapper)
                        }
                    }
                }

                // Needs the Activity passed in as context to start the share.
                MenuCard.ID.SHARE -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        ShareUtils.shareApp(context)
                    }
                }

                MenuCard.ID.PRIVACY_POLICY -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        NavNames.WEB_OBSERVER_SCREEN.navigateToWeb(WebType.PRIVACY)
                    }
                }

                MenuCard.ID.SPORT_EVENTS -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        NavNames.SPORT_SCREEN.navigate()
                    }
                }

                MenuCard.ID.MOVIE_RATING -> {
                    Supremo.showInter(context, SupremoKey.INTER_BURGER.id) {
                        NavNames.MOVIE_SCREEN.navigate()
                    }
                }
            }
        }

        // Opens the paywall route directly.
        OpenPremium -> {
            NavNames.PAYWALL_UNIFIED.navigate()
        }
    }
}
