/*
 * Shows a rating prompt with two tappable images and, through the injected handler, records each
 * time the prompt is composed. The bad image only closes the dialog. The good image marks the
 * rating as submitted, then asks the Play in-app review API for a review flow and closes the
 * dialog when that flow finishes. If the review request fails, the dialog closes first and the
 * store listing opens instead, through the market scheme or the web page.
 */
package com.main.iptv.ui.dialogs

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordazo.supremo.supremo.base.Supremo
import com.google.android.play.core.review.ReviewManagerFactory
import com.main.iptv.R
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.findActivity
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_interfaces.RateUsHandler
import com.main.iptv.base.theme.ThemeValues
import org.koin.compose.koinInject

@Composable
fun RateUsDialog(
    handler: RateUsHandler = koinInject(),
    navigation: AppNavigation = koinInject(),
) {
    // Resolved during composition so the click handler has an Activity from which to launch the
    // review flow or the store intent.
    val activity = LocalContext.current.findActivity()
    // A null key never changes, so the count rises once each time the dialog enters composition,
    // not on every recomposition.
    LaunchedEffect(key1 = null) {
        handler.increaseShowDialogRequestCount()
    }
    Box {
        Box(
            modifier = Modifier
                .background(
                    ThemeValues.colors.itemImageBack,
                    shape = RoundedCornerShape(22.dp)
                )
                .padding(16.dp)
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = stringResource(com.main.iptv.base.R.string.did_you_like_our_iptv),
                    style = TextStyle(
                        color = ThemeValues.colors.textColor,
                        fontSize = 16.sp,
                        letterSpacing = 0.15.sp,
                        lineHeight = 21.sp
                    ),
                )
                DpPaddingV(8)
                Row {
                    // Both images use weight(1f), so they split the row width equally after the 4
                    // dp gap.
                    Image(
                        painter = painterResource(id = R.drawable.img_rate_us_bad),
                        contentDescription = "rate us bad",
                        modifier = Modifier
                            .weight(1f)
                            .clickable { navigation.closeAndroidDialog() }
                    )
                    DpPaddingH(4)
                    Image(
                        painter = painterResource(id = R.drawable.img_rate_us_good),
                        contentDescription = "rate us good",
                        modifier = Modifier
                            .weight(1f)
                            .viewClick {
                                // Marked before the review request starts, so the rating counts as
                                // submitted even if the request fails and the store page opens
                                // instead.
                                handler.rateIsSubmitted()
                                openRateUsGoogleForm(activity) {
                                    navigation.closeAndroidDialog()
                                }
                            }
                    )
                }
            }
        }
    }
}

/**
 * Review info is requested asynchronously. Only on success does the review flow launch, and
 * endAction then runs when that launch task completes, whatever its result. On failure, endAction
 * runs at once and the store listing opens. The default endAction does nothing.
 */
private fun openRateUsGoogleForm(activity: Activity, endAction: () -> Unit = {}) {
    val reviewManager = ReviewManagerFactory.create(activity)
    val request = reviewManager.requestReviewFlow()
    request.addOnCompleteListener { task ->
        if (task.isSuccessful) {
            // Runs only on the success branch, with 1, just before the review screen launches.
            Supremo.skipNextShowOpenAds(1)
            reviewManager.launchReviewFlow(activity, task.result)
                .addOnCompleteListener { endAction() }
        } else {
            endAction()
            openPlayMarket(activity)
        }
    }
}

/**
 * The market URI is tried first. Only an ActivityNotFoundException from that call switches to the
 * https listing for the same package name.
 */
private fun openPlayMarket(activity: Activity) {
    try {
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("market://details?id=${activity.packageName}")
            )
        )
    } catch (anfe: ActivityNotFoundException) {
        // No store app installed: fall back to the web page
        activity.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
            )
        )
    }
}
