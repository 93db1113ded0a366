package com.main.iptv.testing

import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.ui.MainActivity
import com.main.iptv.utils.InitAppSettings
import org.koin.core.context.GlobalContext
import kotlinx.coroutines.CancellationException
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * Launches the manifest's launcher activity as Android does, App having started with the test.
 * Robolectric's own launch steps idle the main looper until nothing is left to do, which an
 * endless animation (the splash's spinner) never allows: as in Compose's own tests, endless
 * animations stand still.
 */
@OptIn(InternalComposeUiApi::class)
fun launchApp(): ActivityController<MainActivity> {
    AppKoin.prepareDevice()
    // a new process: the properties App's start registered are the only ones (Robolectric keeps
    // the app's static state from test to test)
    AppPropertiesHolder.propSet.clear()
    mapHolder.clear()
    GlobalContext.get().run { InitAppSettings(get(), get()) }
    ComposeTree.rebindUiDispatcher()
    WindowRecomposerPolicy.setFactory { view -> view.createLifecycleAwareWindowRecomposer(StillEndlessAnimations) }
    // windows of earlier tests may still animate: meanwhile frames follow the looper's clock
    ShadowChoreographer.setPaused(true)
    try {
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    } finally {
        ShadowChoreographer.setPaused(false)
    }
}

@OptIn(InternalComposeUiApi::class)
fun resetWindowRecomposer() = WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)

private object StillEndlessAnimations : InfiniteAnimationPolicy {
    override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("endless animation")
}
