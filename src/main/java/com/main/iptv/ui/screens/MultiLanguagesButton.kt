/*
 * A full-width button in the theme's card colour, titled with the language string, whose tap hands
 * off to the Android settings.
 */
package com.main.iptv.ui.screens

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.main.iptv.R
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.share_ui.AppButton

/**
 * Opens the system's choice of the app's language.
 */
@Composable
fun MultiLanguagesButton() {
    val context = LocalContext.current
    AppButton(
        modifier = Modifier
            .fillMaxWidth()
            .viewClick {
                // No settings app for it (before Android 13) leaves the tap without effect.
                runCatching {
                    // The package URI names this app, so the settings open on this app's own
                    // language entry.
                    context.startActivity(
                        Intent(Settings.ACTION_APP_LOCALE_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    )
                }
            },
        backgroundColor = ThemeValues.colors.onBackgroundColor,
        title = stringResource(R.string.language)
    )
}
