/*
 * Hosts the app's Compose screen tree and connects injected services to this activity. onCreate
 * registers four lifecycle observers, attaches the keyboard listener to the content view, switches
 * to edge-to-edge drawing and then sets the themed navigation host as content. onDestroy removes
 * the same four observers. Each onStart refreshes phone video data, picture-in-picture changes go
 * to the activity lifecycle object, and regaining focus in landscape hides the system bars.
 */
package com.main.iptv.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.main.iptv.base.compose_utils.KeyboardVisibilityListener
import com.main.iptv.base.compose_utils.SystemUi
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.services.ActivityLifecycle
import com.main.iptv.base.theme.AppTheme
import com.main.iptv.phone_media.PhoneMediaRepository
import com.main.iptv.phone_media.use_cases.DeleteVideoUseCase
import com.main.iptv.phone_media.use_cases.RenameVideoUseCase
import com.main.iptv.player.chrome_cast.ChromecastService
import org.koin.android.ext.android.inject
import org.koin.compose.koinInject

class MainActivity : AppCompatActivity() {
    /**
     * Koin's inject() is lazy, so each dependency is resolved on first access, here during
     * onCreate.
     */
    private val keyboardVisibilityListener: KeyboardVisibilityListener by inject()
    private val chromecastService: ChromecastService by inject()
    private val renameVideoUseCase: RenameVideoUseCase by inject()
    private val deleteVideoUseCase: DeleteVideoUseCase by inject()
    private val phoneMediaRepository: PhoneMediaRepository by inject()
    private val activityLifecycle: ActivityLifecycle by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        lifecycle.addObserver(activityLifecycle)
        lifecycle.addObserver(chromecastService)
        lifecycle.addObserver(renameVideoUseCase)
        lifecycle.addObserver(deleteVideoUseCase)

        // android.R.id.content is the frame that setContent later fills, so the listener watches
        // the whole Compose hierarchy.
        keyboardVisibilityListener.attachToRootView(findViewById(android.R.id.content))

        // The app draws behind the system bars, and the listener returns the insets unchanged
        // instead of letting the decor view apply its default handling.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            insets
        }

        setContent {
            val navigation: AppNavigation = koinInject()
            // This runs on every recomposition, but rememberAnimatedNavController returns the same
            // controller each time.
            navigation.initializeController(
                activity = this,
                navHostController = rememberAnimatedNavController()
            )

            AppTheme(darkTheme = isDarkTheme(this), content = {
                NavHost(navigation)
            })
        }
    }

    private fun isDarkTheme(context: Context): Boolean {
        // The mask keeps only the night bits of uiMode. Only UI_MODE_NIGHT_YES gives true, so an
        // undefined or unexpected value falls back to the light theme.
        return when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    }

    fun Context.isDarkThemeOn(): Boolean {
        return (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        activityLifecycle.setPipModeState(isInPictureInPictureMode)
    }

    override fun onStart() {
        super.onStart()
        // This runs every time the activity becomes visible, including when it returns from the
        // background.
        phoneMediaRepository.refreshVideoData()
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(activityLifecycle)
        lifecycle.removeObserver(chromecastService)
        lifecycle.removeObserver(renameVideoUseCase)
        lifecycle.removeObserver(deleteVideoUseCase)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // System bars are hidden only when the window has focus in landscape. In portrait, or when
        // focus is lost, nothing changes here.
        if (hasFocus && isLandscape) {
            SystemUi.hideSystemUI(this)
        }
    }
}
