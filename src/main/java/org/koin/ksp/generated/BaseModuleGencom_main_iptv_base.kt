/*
 * Builds the Koin module for the base package. One BaseModule instance supplies the coroutine
 * scope and SharedPreferences. The other entries construct their classes directly and take Context
 * or ActivityLifecycle from the container via get(). Each single is built once and reused. The
 * createdAtStart entries (RemoteConfig, AppWindowInsets, DarkModeUtil) are built when Koin starts
 * instead of on first request. The bind calls let callers also resolve an entry by the listed
 * interface or supertype.
 */
package org.koin.ksp.generated

import android.content.SharedPreferences
import android.view.ViewTreeObserver

import androidx.lifecycle.DefaultLifecycleObserver

import com.main.iptv.base.BaseModule
import com.main.iptv.base.RemoteConfig
import com.main.iptv.base.compose_utils.KeyboardVisibilityListener
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.navigation.utils.AppNavigationImpl
import com.main.iptv.base.services.ActivityLifecycle
import com.main.iptv.base.services.AppWindowInsets
import com.main.iptv.base.theme.AppTheme
import com.main.iptv.base.utils.AndroidResources
import com.main.iptv.base.utils.DarkModeUtil
import com.main.iptv.base.utils.NetworkStatus
import com.main.iptv.base.utils.VibrationUtil

import kotlinx.coroutines.CoroutineScope

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun getCom_main_iptv_base_BaseModule(): Module = module {
	val baseModule = BaseModule()
	// A factory reruns provideCoroutineScope on every request instead of caching the result as the
	// singles below do.
	factory<kotlinx.coroutines.CoroutineScope> () {
		baseModule.provideCoroutineScope()
	} bind(CoroutineScope::class)
	single<android.content.SharedPreferences> ()  {
		baseModule.provideSharedPref(context = get())
	} bind(SharedPreferences::class)
	single<com.main.iptv.base.RemoteConfig>(createdAtStart = true)  {
		RemoteConfig()
	}
	single<com.main.iptv.base.navigation.utils.AppNavigationImpl>()  {
		AppNavigationImpl(context = get())
	} bind(AppNavigation::class)
	single<com.main.iptv.base.services.ActivityLifecycle>()  {
		ActivityLifecycle()
	} bind(DefaultLifecycleObserver::class)
	single<com.main.iptv.base.services.AppWindowInsets>(createdAtStart = true)  {
		// Because this single is created at start, resolving its ActivityLifecycle dependency here
		// also builds that single eagerly.
		AppWindowInsets(activityLifecycle = get())
	}
	single<com.main.iptv.base.theme.AppTheme>()  {
		AppTheme(context = get())
	}
	single<com.main.iptv.base.utils.AndroidResources>()  {
		AndroidResources(context = get())
	}
	single<com.main.iptv.base.utils.NetworkStatus>()  {
		NetworkStatus(context = get())
	}
	single<com.main.iptv.base.utils.DarkModeUtil>(createdAtStart = true)  {
		DarkModeUtil(context = get())
	}
	single<com.main.iptv.base.utils.VibrationUtil>()  {
		VibrationUtil(context = get())
	}
	single<com.main.iptv.base.compose_utils.KeyboardVisibilityListener>()  {
		KeyboardVisibilityListener()
	} bind(ViewTreeObserver.OnGlobalLayoutListener::class)
}
/**
 * This getter calls the builder function on every access, so each read returns a newly assembled
 * Module.
 */
val BaseModule.module get() = getCom_main_iptv_base_BaseModule()
