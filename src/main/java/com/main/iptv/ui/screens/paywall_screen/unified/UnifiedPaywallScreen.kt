/*
 * Shows a paywall where the user picks a weekly or a one-time "forever" option and starts a
 * purchase, under an auto-advancing pager of feature pages. UnifiedPaywallScreen gets the view
 * model and navigation from Koin, collects the view model's UI state and toast messages, reports
 * the screen opening once, and passes the state plus the view model's onEvent down to Content. The
 * payment cards, buy button, restore link and close icon all send UnifiedPaywallScreenEvent values
 * to the view model, while the terms and privacy links open the browser themselves and system back
 * navigates directly. A separate BillingStateHandler listens to the billing wrapper's flow and
 * turns its events into toasts or navigation to the success screen. One pager state is shared by
 * the pager, the dot indicator and the auto-swipe effect, so all three follow the same page.
 */
package com.main.iptv.ui.screens.paywall_screen.unified

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.main.iptv.base.compose_utils.BottomBarHeight
import com.main.iptv.base.compose_utils.CustomBalloonIndicatorType
import com.main.iptv.base.compose_utils.Spacer
import com.main.iptv.base.compose_utils.StatusBarHeight
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.compose_utils.angledGradient
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.ext.openBrowserLink
import com.main.iptv.billing.BillingEvent
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.ui.screens.onboarding.onboardingButtonFontSize
import com.main.iptv.ui.screens.onboarding.onboardingButtonFontWeight
import com.main.iptv.ui.screens.onboarding.onboardingButtonHeight
import com.main.iptv.ui.screens.paywall_screen.unified.data.FeatureDescription
import com.main.iptv.ui.screens.paywall_screen.unified.data.PaymentButtonStyle
import com.main.iptv.ui.screens.paywall_screen.unified.state.UnifiedPaywallScreenEvent
import com.main.iptv.ui.screens.paywall_screen.unified.state.UnifiedPaywallScreenState
import com.main.iptv.ui.screens.paywall_screen.unified.state.UnifiedPaywallScreenViewModel
import com.main.iptv.ui.share_ui.AppButton
import com.main.iptv.ui.share_ui.ClickableSpannedText
import com.tbuonomo.viewpagerdotsindicator.compose.DotsIndicator
import com.tbuonomo.viewpagerdotsindicator.compose.model.DotGraphic
import com.main.iptv.base.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Milliseconds a settled feature page stays on screen before the pager scrolls on; 5000L is five
 * seconds.
 */
private const val AUTO_SWIPE_DELAY = 5000L

/**
 * Entry point for the paywall route. previousScreen is used in two places: it is sent to the view
 * model inside ScreenOpened, and it decides where system back leads.
 */
@Composable
fun UnifiedPaywallScreen(
    previousScreen: NavNames,
) {
    val context = LocalContext.current
    // Injected here for the back handler only; the close icon does not use it and goes through the
    // view model instead.
    val navigation = koinInject<AppNavigation>()

    val viewModel = koinViewModel<UnifiedPaywallScreenViewModel>()
    // Reading .value during composition subscribes this function to the state, so Content
    // recomposes whenever the view model publishes a new state.
    val uiState = viewModel.uiState.collectAsState().value

// Handle messages
    val toastState by viewModel.toastFlow.collectAsState()

    LaunchedEffect(Unit) { // Use LaunchedEffect(Unit) to start collecting once
        // snapshotFlow re-reads toastState after each snapshot change and emits only when the
        // value differs from the one it last emitted; the null check below then skips the empty
        // case.
        snapshotFlow { toastState }
            .collect { message ->
                message?.let {
                    // Only show Toast if there is a message
                    Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                }
            }
    }

    // Keyed on Unit, so ScreenOpened is sent once when this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        viewModel.onEvent(UnifiedPaywallScreenEvent.ScreenOpened(previousScreen))
    }

    // Composed next to the content so billing results are collected for as long as the paywall
    // stays in composition.
    BillingStateHandler(previousScreen = previousScreen)

    // Coming from onboarding, back leads on to the pre-screen with withBackPress set to false
    // instead of returning into onboarding; from any other screen the back stack is popped one
    // step.
    BackHandler {
        when (previousScreen) {
            NavNames.ONBOARDING_SCREEN -> {
                NavNames.PRE_SCREEN.navigate(withBackPress = false)
            }
            else -> {
                navigation.navigateUp()
            }
        }
    }

    // Content receives only state and a callback, so it holds no reference to the view model and
    // all user intent reaches it through onEvent.
    Content(
        uiState = uiState,
        onEvent = viewModel::onEvent,
    )
}

@Composable
private fun Content(
    uiState: UnifiedPaywallScreenState,
    onEvent: (UnifiedPaywallScreenEvent) -> Unit,
) {
    val systemUiController = rememberSystemUiController()
    // Sets the system navigation bar colour each time Content composes.
    systemUiController.setNavigationBarColor(Color.Red)

    // The page count lambda reads featurePages.size, so the pager, the dots and the auto-swipe
    // modulo all see the current number of feature pages.
    val pagerState = rememberPagerState { uiState.featurePages.size }

    // Receives the measured height minus toolbarsHeight once, on the first layout pass.
    var childHeight by remember { mutableStateOf(0.dp) }
    // Guard flag: once true, later onGloballyPositioned calls return early and childHeight keeps
    // its first value.
    var offsetApplied by remember { mutableStateOf(false) }
    // Sum of the status bar and bottom bar heights, in dp, subtracted from the measured height
    // below.
    val toolbarsHeight = StatusBarHeight() + BottomBarHeight()
    val density = LocalDensity.current

    // Each page change restarts the wait. The flow emits the settled page, the collector waits
    // AUTO_SWIPE_DELAY, then scrolls on, and once that scroll settles the new page emits again.
    // With three pages the order is 0, 1, 2, 0, and each page stays about five seconds. The modulo
    // needs at least one feature page, because pageCount is otherwise 0.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.settledPage }.collectLatest { page ->
            val nextPage = (page + 1) % pagerState.pageCount
            delay(AUTO_SWIPE_DELAY)
            pagerState.animateScrollToPage(nextPage)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                ThemeValues.colors.backgroundColor,
            )
            .padding(
                top = StatusBarHeight(),
                bottom = BottomBarHeight(),
            )
            .onGloballyPositioned { coordinates ->
                if (offsetApplied) return@onGloballyPositioned
                // coordinates.size is in pixels and is converted with the current density; for
                // example 2400 px at density 3 gives 800.dp, and with 24.dp and 48.dp bars
                // childHeight becomes 728.dp.
                val heightDp = with(density) { coordinates.size.height.toDp() }
                val withoutPaddingsHeightDp = heightDp - toolbarsHeight
                childHeight = withoutPaddingsHeightDp
                offsetApplied = true
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Header artwork, drawn first so the scrolling column and the close icon paint over it;
        // the 270-degree gradient from the background colour to transparent blends one edge of the
        // image into the background.
        Image(
            painter = painterResource(R.drawable.img_unified_paywall),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .angledGradient(
                    gradientColors = listOf(
                        ThemeValues.colors.backgroundColor,
                        Color.Transparent,
                    ),
                    angle = 270F,
                ),
            contentScale = ContentScale.Crop,
        )

        // Only this column scrolls; the artwork and the close icon stay fixed because they are
        // separate children of the Box.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = StatusBarHeight(),
                )
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(
                    modifier = Modifier.weight(1f)
                )
                Text(
                    text = stringResource(
                        R.string.choose_your
                    ).uppercase(),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = TextStyle(
                        fontSize = 32.sp,
                        fontWeight = FontWeight.Bold,
                        color = ThemeValues.colors.textColor,
                        textAlign = TextAlign.Center,
                    ),
                )

                Text(
                    text = stringResource(
                        R.string.best_streaming_experience
                    ),
                    modifier = Modifier
                        .fillMaxWidth(),
                    style = TextStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                        color = ThemeValues.colors.textColor,
                        textAlign = TextAlign.Center,
                    ),
                )
                Spacer(
                    height = 16.dp,
                )

                // Because the pager, dots and auto-swipe effect share pagerState, a manual swipe
                // also changes settledPage and restarts the five-second wait.
                Pager(
                    pagerState = pagerState,
                    uiState = uiState,
                )

                Spacer(
                    height = 12.dp,
                )

                // Gets the same pagerState, so the highlighted dot moves with both manual and
                // automatic scrolling.
                PagerDotsIndicator(
                    pagerState = pagerState
                )

                Spacer(
                    height = 16.dp,
                )

                // Tapping either card sends SelectPaymentOption; checked is derived from
                // selectedPaymentOption, so the highlight moves only after the view model updates
                // its state. The weekly price fills the price_week template with weekPrice.
                PaymentButton(
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp
                        )
                        .viewClick {
                            onEvent(
                                UnifiedPaywallScreenEvent.SelectPaymentOption(
                                    UnifiedPaywallScreenState.PaymentOption.WEEK
                                )
                            )
                        },
                    title = stringResource(R.string.week),
                    price = String.format(
                        stringResource(R.string.price_week),
                        uiState.weekPrice),
                    badgeAnnotated = uiState.getWeekBadge(),
                    checked = uiState.selectedPaymentOption ==
                            UnifiedPaywallScreenState.PaymentOption.WEEK,
                )

                Spacer(
                    height = 16.dp,
                )

                // The forever card shows a savings label in place of a price: save_percents is
                // filled with textDiscount, each space becomes a line break and the result is
                // upper-cased, so a text such as "save 40%" is shown as SAVE over 40%. Its price
                // text takes the accent colour, copied over the default button style.
                PaymentButton(
                    modifier = Modifier
                        .padding(
                            horizontal = 16.dp
                        )
                        .viewClick {
                            onEvent(
                                UnifiedPaywallScreenEvent.SelectPaymentOption(
                                    UnifiedPaywallScreenState.PaymentOption.FOREVER
                                )
                            )
                        },
                    title = stringResource(R.string.forever),
                    price = String.format(
                        stringResource(R.string.save_percents),
                        uiState.textDiscount)
                        .replace(" ","\n")
                            .uppercase(),
                    checked = uiState.selectedPaymentOption ==
                            UnifiedPaywallScreenState.PaymentOption.FOREVER,
                    subtitle = uiState.foreverSubtitle + AnnotatedString.Builder().apply {
                        // The subtitle is foreverSubtitle followed by a space and the lower-cased
                        // one-time-payment string; joining with AnnotatedString plus keeps any
                        // span styling that foreverSubtitle carries.
                        val oneTimePaymentText = stringResource(R.string.one_time_payment)
                            .lowercase()
                        append(" $oneTimePaymentText")
                    }.toAnnotatedString(),
                    style = PaymentButtonStyle.default().copy(
                        price = PaymentButtonStyle.default().price.copy(
                            textColor = ThemeValues.colors.accentColor,
                        )
                    )
                )

                Spacer(
                    height = 42.dp,
                )

                // Holds the protect line and the buy button; the purchase itself is started by the
                // view model when it receives LaunchPurchase.
                PaymentMenu(
                    uiState = uiState,
                    onEvent = onEvent,
                )
            }

            LinksRow(
                onEvent = onEvent,
            )

            // Declared as a ColumnScope extension, so it can only be called from inside a Column
            // such as this one.
            PaymentDescriptionClickableText()

            Spacer(
                height = 16.dp,
            )
        }

        // Close icon, composed last so it draws above the scrolling content in the top start
        // corner; it sends BackPressed instead of navigating itself.
        Image(
            painter = painterResource(R.drawable.ic_close_paywall),
            contentDescription = null,
            modifier = Modifier
                .size(48.dp)
                .viewClick {
                    // Unlike system back, this path leaves the navigation decision to the view
                    // model.
                    onEvent(UnifiedPaywallScreenEvent.BackPressed)
                },
            contentScale = ContentScale.Inside
        )
    }
}

/**
 * Each page indexes featurePages[page]; the page count also comes from featurePages.size, so both
 * read from the same list.
 */
@Composable
private fun Pager(
    pagerState: PagerState,
    uiState: UnifiedPaywallScreenState,
) {
    // With 16.dp content padding on each side, every page is the pager width minus 32.dp, and
    // adjacent pages are 20.dp apart.
    HorizontalPager(
        state = pagerState,
        modifier = Modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(
            horizontal = 16.dp,
        ),
        pageSpacing = 20.dp,
    ) { page ->
        val currentPage = uiState.featurePages[page]
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement
                .spacedBy(
                    space = 12.dp,
                ),
            horizontalAlignment = Alignment.Start,
        ) {
            // onEach is used only for its side effect of composing one Feature row per
            // description; the list it returns is ignored.
            currentPage.data.onEach { featureDescription ->
                Feature(
                    data = featureDescription,
                )
            }
        }
    }
}

/**
 * One feature row: the icon at its natural size, then the title above a smaller, hint-coloured
 * subtitle. icon, title and subtitle are resource IDs resolved here.
 */
@Composable
private fun Feature(
    data: FeatureDescription
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Image(
            painter = painterResource(data.icon),
            contentDescription = null,
        )
        Spacer(
            width = 12.dp,
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(data.title),
                modifier = Modifier
                    .fillMaxWidth(),
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    color = ThemeValues.colors.textColor,
                ),
            )
            Spacer(
                height = 2.dp,
            )
            Text(
                text = stringResource(data.subtitle),
                modifier = Modifier
                    .fillMaxWidth(),
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    color = ThemeValues.colors.hintColor,
                ),
            )
        }
    }
}

@Composable
private fun PagerDotsIndicator(
    pagerState: PagerState,
) {
    val size = 6.dp
    val space = 6.dp
    // dotCount comes from pageCount, so the number of dots matches the pager. The DotGraphic
    // colour is prescreenItemBack and unselectedColor is accentColor.
    DotsIndicator(
        dotCount = pagerState.pageCount,
        type = CustomBalloonIndicatorType(
            shape = DotGraphic(size, ThemeValues.colors.prescreenItemBack),
            unselectedColor = ThemeValues.colors.accentColor,
            spaceBetween = 1.5f,
        ),
        dotSpacing = space,
        pagerState = pagerState,
    )
}

/**
 * Builds the purchase area: the protect line with the payment description, then the buy button,
 * spaced 6.dp apart.
 */
@Composable
private fun PaymentMenu(
    uiState: UnifiedPaywallScreenState,
    onEvent: (UnifiedPaywallScreenEvent) -> Unit,
) {
    val context = LocalContext.current
    // Looked up during composition because LaunchPurchase carries an AppCompatActivity; the click
    // lambda captures it and passes it on with the event.
    val activity: AppCompatActivity = context.findActivity()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = 16.dp,
                vertical = 6.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        //ProtectText
        ProtectText(
            text = stringResource(uiState.paymentDescription),
        )

        Spacer(height = 6.dp)

        // The label fills the paymentButtonText template with textDiscount and upper-cases it; the
        // same textDiscount also feeds the forever card's savings label.
        BuyButton(
            modifier = Modifier,
            text = String.format(
                stringResource(uiState.paymentButtonText),
                uiState.textDiscount
            ).uppercase(),
            onClick = {
                onEvent(UnifiedPaywallScreenEvent.LaunchPurchase(
                    activity = activity,
                ))
            }
        )

        Spacer(height = 6.dp)
    }
}

/**
 * A centred row 14.dp tall holding the protect icon followed by the description text.
 */
@Composable
private fun ProtectText(
    text: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(com.main.iptv.R.drawable.ic_google_play_protect),
            contentDescription = null,
        )
        Spacer(
            width = 6.dp,
        )
        Text(
            text = text,
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal,
                color = ThemeValues.colors.textColor,
                textAlign = TextAlign.Center,
            ),
        )
    }
}

/**
 * Wraps AppButton with the shared onboarding font size, height and weight. The click is attached
 * with viewClick on the modifier, and AppButton receives no click argument here.
 */
@Composable
private fun BuyButton(
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
) {
    AppButton(
        modifier = modifier
            .height(65.dp)
            .viewClick(
                action = onClick
            )
            .fillMaxWidth(),
        backgroundColor = ThemeValues.colors.accentColor,
        textColor = ThemeValues.colors.secondaryTextColor,
        title = text,
        fontSize = onboardingButtonFontSize,
        height = onboardingButtonHeight,
        fontWeight = onboardingButtonFontWeight,
    )
}

/**
 * Holds one centred link; LinkButton is a RowScope extension so that it can use weight to span the
 * row.
 */
@Composable
private fun LinksRow(
    onEvent: (UnifiedPaywallScreenEvent) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Restoring is left to the view model through RestorePurchases.
        LinkButton(stringResource(R.string.restore_purcahse)) {
            onEvent(UnifiedPaywallScreenEvent.RestorePurchases)
        }
    }
}

@Composable
private fun RowScope.LinkButton(
    text: String,
    onClick: () -> Unit,
) {
    // weight(1f) gives this text all of the row's free width, and the text is centred and
    // underlined so it reads as a link.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = 22.dp,
                bottom = 16.dp,
            )
            .weight(1f)
            .viewClick(
                action = onClick
            ),
        style = TextStyle(
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            color = ThemeValues.colors.hintColor3,
            textAlign = TextAlign.Center,
        ),
        textDecoration = TextDecoration.Underline,
    )
}

/**
 * Builds the legal footer: the unified_paywall_text_desc template is filled with the terms and
 * privacy titles, and ClickableSpannedText receives each title paired with a lambda that opens its
 * address in the browser.
 */
@Composable
private fun ColumnScope.PaymentDescriptionClickableText() {
    val context = LocalContext.current
    val terms = stringResource(R.string.terms_of_use)
    val privacy = stringResource(R.string.privacy_policy)

    // The same terms and privacy strings both fill the template and key the args pairs, so each
    // clickable title matches its text in the formatted sentence.
    ClickableSpannedText(
        text = String.format(stringResource(R.string.unified_paywall_text_desc), terms, privacy),
        args = arrayOf(
            terms to { context.openBrowserLink(com.main.iptv.base.share_entities.terms) },
            privacy to { context.openBrowserLink(com.main.iptv.base.share_entities.privacy) }
        ),
        spanStyle = SpanStyle(textDecoration = TextDecoration.Underline),
        textStyle = TextStyle(
            textAlign = TextAlign.Center,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            letterSpacing = 0.4.sp,
            lineHeight = 16.sp,
            color = ThemeValues.colors.hintColor3
        ),
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

/**
 * Collects the billing wrapper's event flow for as long as it stays in composition and maps each
 * event to a long toast, to navigation, or to nothing.
 */
@Composable
private fun BillingStateHandler(
    previousScreen: NavNames,
    billingHelperWrapper: BillingHelperWrapper = koinInject(),
    navigation: AppNavigation = koinInject(),
) {
    val context = LocalContext.current

    // A constant null key starts one collector when the handler enters composition; leaving
    // composition cancels it, and later recompositions do not restart it.
    LaunchedEffect(null) {
        // The auth, product, cancel and unknown-connection events each show their own long toast,
        // a finished purchase navigates to the success screen, and the connected and loading
        // events trigger no UI.
        billingHelperWrapper.billingStateSharedFlow
            .collect { billingState ->
                when (billingState) {
                    BillingEvent.onAuthError -> {
                        Toast.makeText(
                            context,
                            context.getString(com.main.iptv.R.string.user_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    is BillingEvent.onDonePurchase -> {
                        // The success screen replaces this paywall on the stack.
                        NavNames.POST_SCREEN_SUCCESS.navigate(inclusive = true)
                    }
                    BillingEvent.onProductError -> {
                        Toast.makeText(
                            context,
                            context.getString(com.main.iptv.R.string.purhcase_fail),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // A cancelled purchase is reported with the unsubscribe_from_the_subscription
                    // string.
                    BillingEvent.onCancelPurchase -> {
                        Toast.makeText(
                            context,
                            context.getString(com.main.iptv.R.string.unsubscribe_from_the_subscription),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    BillingEvent.onBillingConnected -> {
                        // Billing connected
                    }
                    BillingEvent.onUnknownConnection -> {
                        Toast.makeText(
                            context,
                            context.getString(com.main.iptv.R.string.connection_fail),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    // Loading produces no change on this screen.
                    BillingEvent.OnLoadingPurchase -> {
                    }
                }
            }
    }
}
