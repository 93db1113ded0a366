/*
 * Builds the app's entry screen: a modal navigation drawer wrapped around the screen content, both
 * fed from the view model's state and both reporting user actions as PreScreenEvent values.
 * PreScreen turns each event into work: analytics events, opening or closing the drawer, and
 * navigation or dialogs. Most of that work sits in the callback passed to Supremo.showInter, so it
 * happens only when that call invokes it. PreScreenContent only lays out the drawer and content
 * and maps drawer events onto PreScreenEvent. BackPress adds a back handler that either shows a
 * rate dialog and finishes the activity, or turns itself off and passes the press on.
 */
package com.main.iptv.ui.screens.prescreen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.BackPressHandler
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.setWindowLightStatusBar
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.navigateToMain
import com.main.iptv.base.navigation.navigateToWeb
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.base.share_interfaces.RateUsHandler
import com.main.iptv.ui.dialogs.AddNewPlayListDialog
import com.main.iptv.ui.dialogs.RateUsDialog
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.ShareUtils
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.billing.RestoreState
import com.main.iptv.ui.screens.prescreen.state.PreScreenEvent
import com.main.iptv.ui.screens.prescreen.state.PreScreenState
import com.main.iptv.ui.screens.prescreen.state.PreScreenViewModel
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuEvent
import com.main.iptv.ui.share_ui.burgermenu.BurgerMenuItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

@Composable
fun PreScreen() {
    val context = LocalContext.current
    // The hosting activity is needed for the status bar call, every Supremo.showInter call,
    // sharing, and finishing in BackPress.
    val activity = context.findActivity()
    // Drawer open and close, dialogs and the purchase restore are suspend work, so they run in
    // this scope, which is cancelled when PreScreen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The drawer starts closed, and the same state object goes to PreScreenContent, so
    // ChangeDrawerState and the drawer-item handler act on the drawer the user sees.
    val state = rememberDrawerState(initialValue = DrawerValue.Closed)
    val appNavigation: AppNavigation = koinInject()
    val billingHelperWrapper: BillingHelperWrapper = koinInject()
    val viewModel: PreScreenViewModel = koinViewModel()
    // Each new emission of uiState recomposes the screen, so the burger menu items and the screen
    // content always show the latest view model state.
    val uiState by viewModel.uiState.collectAsState()

    // isSystemInDarkTheme is composable and cannot be called inside the effect's coroutine, so it
    // is read here and captured.
    val isDark = isSystemInDarkTheme()
    // The constant null key makes this effect run once each time PreScreen enters composition, not
    // on every recomposition, so main_opened is logged once per entry.
    LaunchedEffect(null) {
        "main_opened".firebaseEvent()
        activity.setWindowLightStatusBar(isDark)
    }

    // Registered before BackPress(): the later handler gets the press first, so the rate-on-exit
    // check runs, and once it turns itself off the press comes here and closes the app.
    BackHandler {
        appNavigation.closeApp()
    }
    BackPress()

    PreScreenContent(
        drawerState = state,
        preScreenState = uiState,
        onEvent = { it ->
            when (it) {
                // This toggles the drawer. A closed drawer is opened and logs main_menu; an open
                // drawer is only closed, with no event.
                PreScreenEvent.ChangeDrawerState -> {
                    coroutineScope.launch {
                        if (state.isClosed) {
                            "main_menu".firebaseEvent()
                            state.open() // Open the drawer
                        } else {
                            state.close() // Close the drawer
                        }
                    }
                }

                PreScreenEvent.OpenInfo -> {
                    "main_guide".firebaseEvent()
                    // The info button navigates directly, while the drawer's INFO item goes
                    // through Supremo.showInter first.
                    NavNames.INSTRUCTION_SCREEN.navigate()
                }

                is PreScreenEvent.BurgerMenuItemClicked -> {
                    // The close is launched and not awaited, so the item's action below starts
                    // while the drawer may still be animating shut.
                    coroutineScope.launch {
                        state.close()
                    }
                    when (it.id) {
                        // HOME does nothing beyond the drawer close above.
                        BurgerMenuItem.MenuCard.ID.HOME -> Unit
                        BurgerMenuItem.MenuCard.ID.INFO -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) {
                            NavNames.INSTRUCTION_SCREEN.navigate()
                        }

                        BurgerMenuItem.MenuCard.ID.PLAYLISTS -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) {
                            coroutineScope.launch {
                                appNavigation.showAndroidDialog {
                                    AddNewPlayListDialog(null)
                                }
                            }
                        }

                        BurgerMenuItem.MenuCard.ID.FAVORITES -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) {
                            NavNames.MAIN_SCREEN.navigateToMain(
                                BottomNavItem.Favorites
                            )
                        }

                        BurgerMenuItem.MenuCard.ID.RATE_US -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) {
                            coroutineScope.launch {
                                appNavigation.showAndroidDialog {
                                    RateUsDialog()
                                }
                            }
                        }

                        BurgerMenuItem.MenuCard.ID.CONTACT_US -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) {
                            NavNames.CONTACT_US_SCREEN.navigate()
                        }

                        BurgerMenuItem.MenuCard.ID.RESTORE_PURCHASES -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) {
                            coroutineScope.launch {
                                // restorePurchases yields a flow of RestoreState values that is
                                // collected until it completes or the scope is cancelled; only
                                // Success has an effect.
                                billingHelperWrapper.restorePurchases()
                                    .collect { state ->
                                        when (state) {
                                            RestoreState.Success -> {
                                                val premiumNotPurchasedProperty =
                                                    AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java)
                                                // Only on Success is the stored PremiumNotPurchased
                                                // flag set to false; every other state leaves it
                                                // unchanged.
                                                premiumNotPurchasedProperty.set(false)
                                            }

                                            else -> {}
                                        }
                                    }
                            }
                        }

                        // SHARE and HOME are the only drawer items that skip Supremo.showInter.
                        BurgerMenuItem.MenuCard.ID.SHARE -> ShareUtils.shareApp(activity)
                        BurgerMenuItem.MenuCard.ID.PRIVACY_POLICY -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) { NavNames.WEB_OBSERVER_SCREEN.navigateToWeb(WebType.PRIVACY) }

                        BurgerMenuItem.MenuCard.ID.SPORT_EVENTS -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) {
                            NavNames.SPORT_SCREEN.navigate()
                        }

                        BurgerMenuItem.MenuCard.ID.MOVIE_RATING -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_BURGER.id
                        ) {
                            NavNames.MOVIE_SCREEN.navigate()
                        }
                    }
                }

                // OpenPremium reaches here from the drawer through the mapping in
                // PreScreenContent, and goes to the paywall with no Supremo.showInter step.
                PreScreenEvent.OpenPremium -> NavNames.PAYWALL_UNIFIED.navigate()

                is PreScreenEvent.ScreenMenuItemClicked -> {
                    // Items on the screen itself use the INTER_PRESCREEN key, while drawer items
                    // use INTER_BURGER.
                    when (it.id) {
                        PreScreenMenuItem.PreScreenMenuCard.ID.MOVIE_RATING -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_PRESCREEN.id
                        ) {
                            NavNames.MOVIE_SCREEN.navigate()
                        }

                        PreScreenMenuItem.PreScreenMenuCard.ID.SPORT_EVENTS -> Supremo.showInter(
                            activity,
                            SupremoKey.INTER_PRESCREEN.id
                        ) {
                            NavNames.SPORT_SCREEN.navigate()
                        }

                        // The analytics event is logged before Supremo.showInter, so it is
                        // recorded even if the navigation callback never runs.
                        PreScreenMenuItem.PreScreenMenuCard.ID.PLAYLIST -> {
                            "main_playlist".firebaseEvent()
                            Supremo.showInter(activity, SupremoKey.INTER_PRESCREEN.id) {
                                val showTutorialProperty =
                                    AppPropertiesHolder.getStoreProp(AppProperties.ShowTutorial::class.java)
                                // The stored value is cast with as Boolean, so a value of any
                                // other type would throw ClassCastException here.
                                val needTutorial = showTutorialProperty.get() as Boolean
                                if (needTutorial) {
                                    // The flag is cleared before navigating, so the tutorial
                                    // appears once, whichever of PLAYLIST or CHANNELS is tapped
                                    // first. For example, a first PLAYLIST tap opens the tutorial,
                                    // and a later CHANNELS tap goes straight to the Channels tab.
                                    showTutorialProperty.set(false)
                                    // The string template turns the Boolean false into the text
                                    // "false", which is passed as the navigation argument.
                                    NavNames.TUTORIAL_SCREEN.navigate("${false}")
                                } else {
                                    NavNames.MAIN_SCREEN.navigateToMain(
                                        BottomNavItem.Playlists
                                    )
                                }
                            }
                        }

                        // CHANNELS follows the same path as PLAYLIST and shares the same
                        // ShowTutorial flag; only the target tab and the event name differ.
                        PreScreenMenuItem.PreScreenMenuCard.ID.CHANNELS -> {
                            "main_channels".firebaseEvent()
                            Supremo.showInter(activity, SupremoKey.INTER_PRESCREEN.id) {
                                val showTutorialProperty =
                                    AppPropertiesHolder.getStoreProp(AppProperties.ShowTutorial::class.java)
                                val needTutorial = showTutorialProperty.get() as Boolean
                                if (needTutorial) {
                                    showTutorialProperty.set(false)
                                    NavNames.TUTORIAL_SCREEN.navigate("${false}")
                                } else {
                                    NavNames.MAIN_SCREEN.navigateToMain(
                                        BottomNavItem.Channels
                                    )
                                }
                            }
                        }

                        // VIDEO_PLAYER and FAVORITES skip the tutorial check and always open their
                        // main screen tab.
                        PreScreenMenuItem.PreScreenMenuCard.ID.VIDEO_PLAYER -> {
                            "main_video_player".firebaseEvent()
                            Supremo.showInter(activity, SupremoKey.INTER_PRESCREEN.id) {
                                NavNames.MAIN_SCREEN.navigateToMain(
                                    BottomNavItem.VideoPlayer
                                )
                            }
                        }

                        PreScreenMenuItem.PreScreenMenuCard.ID.FAVORITES -> {
                            "main_favorites".firebaseEvent()
                            Supremo.showInter(activity, SupremoKey.INTER_PRESCREEN.id) {
                                NavNames.MAIN_SCREEN.navigateToMain(
                                    BottomNavItem.Favorites
                                )
                            }
                        }
                    }
                }
            }
        }
    )

}

/**
 * Holds no state of its own: the drawer state and the UI state come from the caller, and the
 * defaults let it be called with only drawerState.
 */
@Composable
private fun PreScreenContent(
    drawerState: DrawerState,
    preScreenState: PreScreenState = PreScreenState(),
    onEvent: (PreScreenEvent) -> Unit = { },
) {
    ModalNavigationDrawer(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor),
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(modifier = Modifier.requiredWidth(340.dp)) {
                DrawerContent(
                    items = preScreenState.burgerMenuItems,
                    onEvent = {
                        when (it) {
                            // Drawer events are translated into PreScreenEvent values, keeping the
                            // clicked item's id, so PreScreen handles drawer and screen actions in
                            // one when block.
                            BurgerMenuEvent.OpenPremium -> onEvent(PreScreenEvent.OpenPremium)
                            is BurgerMenuEvent.ItemClicked -> onEvent(
                                PreScreenEvent.BurgerMenuItemClicked(
                                    it.id
                                )
                            )
                        }
                    }
                )
            }
        },
    ) {
        // ScreenContent already emits PreScreenEvent, so it gets the caller's onEvent unchanged.
        ScreenContent(
            state = preScreenState,
            onEvent = onEvent
        )
    }
}

/**
 * Adds a back handler that acts only while isEnable is true. On a press, it asks RateUsHandler
 * whether to show the rate dialog. If yes, it shows a dialog and finishes the activity. If not, it
 * disables itself and dispatches the back press again, so the BackHandler registered earlier in
 * PreScreen receives it.
 */
@Composable
fun BackPress() {
    val context = LocalContext.current
    val activity = context.findActivity()
    val coroutineScope = rememberCoroutineScope()
    val appNavigation: AppNavigation = koinInject()

    // Held with remember, so the flag returns to true whenever BackPress leaves and re-enters
    // composition; until then, a disabled handler stays off for every later press.
    val isEnable = remember { mutableStateOf(true) }

    val rateUs: RateUsHandler = koinInject()

    BackPressHandler(visible = isEnable.value) {
        // The Boolean returned here alone chooses between the dialog path and the pass-through
        // path.
        val needShowDialog = rateUs.showDialog(true)

        if (needShowDialog) {
            // Show the rate dialog, then close the activity once it is dismissed
            coroutineScope.launch {
                appNavigation.showAndroidDialog {
                    removeQuest()
                }
                activity.finish()
            }
        } else {
            // The handler is turned off before the press is dispatched again, so the repeated
            // press is not caught by this handler a second time.
            isEnable.value = false
            coroutineScope.launch {
                // The short wait gives recomposition a chance to apply the disabled state to
                // BackPressHandler before the press is dispatched again.
                delay(20)
                appNavigation.backPress()
            }
        }
    }
}
