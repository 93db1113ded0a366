/*
 * Shows the onboarding flow as a horizontal pager of slides above a continue button. It uses every
 * slide or only the first, depending on a remote config flag. The screen and the button share one
 * PagerState. The screen logs an analytics event for each page shown and handles a double back
 * press to exit. The button advances the pager until the last page. It then turns off the
 * show-onboarding property and routes to the paywall or the pre-screen, depending on whether
 * premium is unpurchased.
 */
package com.main.iptv.ui.screens.onboarding

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.Image
import com.main.iptv.base.R
import com.main.iptv.base.RemoteConfig
import com.main.iptv.base.compose_utils.BackPressHandler
import com.main.iptv.base.compose_utils.BottomBarHeight
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.StatusBarHeight
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.base.utils.finishApp
import com.main.iptv.base.utils.firebase.firebaseEvent
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.ui.share_ui.AppButton
import com.main.iptv.utils.ext.canMoveNext
import com.main.iptv.utils.ext.nextPage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Styling values handed to AppButton in the private Button below.
 */
val onboardingButtonHeight = 65.dp
val onboardingButtonFontSize = 20.sp
val onboardingButtonFontWeight = FontWeight.Bold

@Composable
fun OnboardingScreen() {
    val context = LocalContext.current
    val activity = context.findActivity()
    // The list is rebuilt on every recomposition rather than remembered. When the flag is off,
    // take(1) keeps only the first slide, so the pager has a single page. On that page the button
    // finishes onboarding on its first click.
    val onboardingSlides: List<OnboardingSlide> = mutableListOf<OnboardingSlide>().apply {
        if (RemoteConfig.isAllOnboardingSlides) {
            addAll(OnboardingSlide.slides)
        } else {
            addAll(OnboardingSlide.slides.take(1))
        }
    }

    // The page count lambda reads the list size, so pager pages and list indices always line up.
    val pagerState = rememberPagerState { onboardingSlides.size }
    val coroutineScope = rememberCoroutineScope()
    // Remembered across recompositions. A value of 0 means no back press in the last 5 seconds,
    // and 1 means one is pending.
    var backPressCounter = remember { mutableStateOf(0) }
    // A second back press within 5 seconds closes the app
    BackPressHandler(true) {
        // A counter of 1 or more means the previous press was under 5 seconds ago. The back event
        // of the slide currently shown is logged before the app is finished, so the event is sent
        // before exit.
        if (backPressCounter.value >= 1) {
            onboardingSlides[pagerState.currentPage].backPressedEvent.firebaseEvent()
            activity?.finishApp()
        } else {
            backPressCounter.value += 1
            // Each first press schedules its own reset after 5000 ms. For example, a press at 0 s
            // followed by one at 4 s exits, while a second press at 6 s only shows the toast
            // again. The coroutine belongs to this composition's scope and is cancelled if the
            // screen leaves.
            coroutineScope.launch {
                delay(5000)
                backPressCounter.value = 0
            }
            Toast.makeText(
                activity, activity.getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT
            ).show()
        }
    }

    // snapshotFlow emits the starting page, then emits again whenever currentPage changes to a
    // different value. The first slide's screen event is therefore logged on entry, and then once
    // per page change. The effect restarts only if the pager state object itself is replaced.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { page ->
            if (page < onboardingSlides.size) {
                onboardingSlides[page].screenEvent.let { it.firebaseEvent() }
            }
        }
    }

    // The top and bottom padding keeps content clear of the status bar and the bottom bar heights.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor)
            .padding(bottom = BottomBarHeight(), top = StatusBarHeight()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DpPaddingV(8)

        // weight(1f) gives the pager all height left after the top spacer, the button and the
        // bottom spacer, so the button stays pinned at the bottom.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            HorizontalPager(
                modifier = Modifier.fillMaxSize(), state = pagerState
            ) { pager ->
                OnBoardingItem(onboardingSlides[pager])
            }
        }

        DpPaddingH(16) {
            Button(pagerState)
        }

        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Each click runs in a coroutine from this composable's own scope. The click either moves to the
 * next page or, on the last page, ends onboarding.
 */
@Composable
private fun Button(pagerState: PagerState) {
    val coroutineScope = rememberCoroutineScope()

    AppButton(
        modifier = Modifier
            .fillMaxWidth()
            .viewClick {
                coroutineScope.launch {
                    if (pagerState.canMoveNext()) {
                        pagerState.nextPage()
                    } else {
                        // The stored flag is set to false before navigating, so it is already
                        // updated when the next screen opens.
                        AppPropertiesHolder.getStoreProp(AppProperties.ShowOnBoarding::class.java)
                            .set(false)

                        val isPremiumNotPurchase =
                            AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java)
                                .get()
                        // A true PremiumNotPurchased value sends the user to the unified paywall,
                        // tagged with the onboarding source string. Otherwise the user goes
                        // straight to the pre-screen.
                        if (isPremiumNotPurchase) {
                            NavNames.PAYWALL_UNIFIED.navigate(true, "ONBOARDING_SCREEN")
                        } else {
                            NavNames.PRE_SCREEN.navigate()
                        }
                    }
                }
            },
        backgroundColor = ThemeValues.colors.accentColor,
        textColor = Color(0xFF252730),
        title = stringResource(R.string.continue_text).uppercase(),
        fontSize = onboardingButtonFontSize,
        height = onboardingButtonHeight,
        fontWeight = onboardingButtonFontWeight,
    )
}

/**
 * Lays out one slide: a centred title and description at the top, and the slide image filling the
 * remaining height.
 */
@Composable
fun OnBoardingItem(slide: OnboardingSlide) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(slide.title),
                    style = TextStyle(
                        color = ThemeValues.colors.textColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight(500),
                        letterSpacing = 0.15.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                )

                DpPaddingV(3)

                Text(
                    text = stringResource(id = slide.description),
                    style = TextStyle(
                        color = ThemeValues.colors.hintColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.15.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 24.sp
                    )
                )
            }

            DpPaddingV(8)

            // weight(1f) stretches the image over the height left under the texts. Crop fills that
            // area and cuts off whatever overflows, keeping the image's proportions.
            Image(
                painter = painterResource(id = slide.image),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
