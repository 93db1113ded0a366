/*
 * Shows a portrait splash screen with the logo, app title and a spinner, then moves to the next
 * screen. A launched effect waits for the init flow to emit true, then calls the interstitial
 * helper, whose callback completes a shared deferred with the onboarding or pre-screen
 * destination. A lifecycle handler awaits that deferred on every resume, so navigation needs both
 * a resumed screen and a chosen destination, in either order.
 */
package com.main.iptv.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import com.tordazo.supremo.supremo.base.Supremo
import com.main.iptv.R
import com.main.iptv.base.SupremoInit
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.OnLifecycleEventSuspend
import com.main.iptv.base.compose_utils.SetScreenToPortrait
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.theme.ThemeValues
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.filter

@Composable
fun SplashScreen() {
    SetScreenToPortrait()

    val activity = LocalContext.current.findActivity()
    // remember keeps one deferred across recompositions so the effect and the lifecycle handler
    // share it; a second complete call returns false and is ignored, so only the first destination
    // is used.
    val navDeferred = remember { CompletableDeferred<NavNames>() }

    // The constant key starts this coroutine once, when the screen enters composition;
    // recomposition does not restart it, and leaving composition cancels it.
    LaunchedEffect(null) {
        // Once initialization reports ready, show the splash interstitial and pick the next screen
        SupremoInit.initListener.filter { it }.collect {

            Supremo.showInterWhenLoading(activity, SupremoKey.INTER_SPLASH.id) {

                // The stored flag picks the route: true sends the user to onboarding, false to the
                // pre-screen.
                val showOnboarding =
                    AppPropertiesHolder.getStoreProp(AppProperties.ShowOnBoarding::class.java)
                        .get()
                if (showOnboarding) {
                    navDeferred.complete(NavNames.ONBOARDING_SCREEN)
                } else {
                    navDeferred.complete(NavNames.PRE_SCREEN)
                }
            }
        }
    }

    OnLifecycleEventSuspend { owner, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            // If resume comes before a destination is chosen, this suspends until the callback
            // completes the deferred; on later resumes it returns the stored value at once.
            val navName = navDeferred.await()
            navName.navigate(false)
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor),
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.img_logo),
                contentDescription = "Logo",
                modifier = Modifier.size(155.dp)
            )

            DpPaddingV(4)

            Text(
                text = stringResource(id = com.main.iptv.base.R.string.iptv_player),
                style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 32.sp,
                    fontWeight = FontWeight(700)
                )
            )
        }

        // The spinner box is aligned by itself, 90dp above the bottom edge, apart from the
        // centered logo column.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 90.dp)
        ) {
            CircularProgressIndicator(color = ThemeValues.colors.accentColor)
        }
    }
}
