/*
 * Shows a full-screen page with a toolbar above a WebView that loads the address carried by the
 * given WebType. The toolbar's back icon calls backPress on the injected navigation.
 */
package com.main.iptv.ui.screens

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.main.iptv.base.R
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.WebType
import com.main.iptv.ui.share_ui.Toolbar
import org.koin.compose.koinInject

@Composable
fun WebObserverScreen(
    type: WebType,
    navigation: AppNavigation = koinInject()
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is the subscription terms string only for WebType.TERMS, and every other type
        // gets the privacy policy title.
        Toolbar(
            stringResource(if (type == WebType.TERMS) R.string.subscription_terms else R.string.privacy_policy),
            R.drawable.ic_chevron_left,
            { navigation.backPress() }
        )

        // Compose calls the factory only when it first creates the view, and there is no update
        // block, so a later change of type neither reloads the page nor changes its URL.
        AndroidView(
            modifier = Modifier.fillMaxSize(),
            factory = {
                WebView(context).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Setting a WebViewClient keeps link navigation inside this WebView instead of
                    // handing the address to another app.
                    webViewClient = WebViewClient()
                    settings.javaScriptEnabled = true
                    loadUrl(type.url)
                }
            })
    }
}
