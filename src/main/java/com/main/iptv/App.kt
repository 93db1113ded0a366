/*
 * Starts the application: it brings up Firebase, the shared preferences helper and the app check,
 * registers the Supremo app id and its ad units, then starts Koin and applies the system theme.
 * The three injected fields are lazy Koin delegates, so they can only be read after koinInit has
 * started Koin. Once the ad units finish initialising, a true value is emitted on
 * SupremoInit.initListener from an IO coroutine.
 */
package com.main.iptv

import android.app.Application
import com.tordazo.supremo.supremo.base.Supremo
import com.google.firebase.FirebaseApp
import com.main.iptv.base.BaseModule
import com.main.iptv.base.SupremoInit
import com.main.iptv.base.SupremoKey
import com.main.iptv.base.utils.DarkModeUtil
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.database.DatabaseModule
import com.main.iptv.movie_rating.api.SharedPreferencesManager
import com.main.iptv.movie_rating.appchecker.AppCheck
import com.main.iptv.movie_rating.di.MoviesModule
import com.main.iptv.phone_media.PhoneMediaModule
import com.main.iptv.player.PlayerModule
import com.main.iptv.sport_events.SportEventModule
import com.main.iptv.utils.InitAppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.ksp.generated.module

class App : Application() {
    /**
     * Resolved from Koin on first read, which is why checkSysTheme is called only after koinInit.
     */
    private val darkModeUtil: DarkModeUtil by inject()
    private val initAppSettings: InitAppSettings by inject()
    private val billingHelper: BillingHelperWrapper by inject()


    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
        SharedPreferencesManager.init(this)
        AppCheck.init(false)
        adInit()
        koinInit()
        // Must stay after koinInit, because reading darkModeUtil before Koin starts would fail to
        // resolve it.
        darkModeUtil.checkSysTheme()
    }


    private fun koinInit() {
        startKoin {
            androidContext(this@App)
            modules(
                listOf(
                    BaseModule().module,
                    DatabaseModule().module,
                    PhoneMediaModule().module,
                    PlayerModule().module,
                    SportEventModule().module,
                    MoviesModule().module,
                    AppModule().module
                )
            )
        }
        // Touch the lazy delegates so these are created right after Koin starts
        initAppSettings
        billingHelper
    }

    private fun adInit() {
        Supremo.setAppId(SupremoKey.APP_ID.id)
        SupremoInit(this@App).initUnits {
            // emit is a suspending call, so the completion callback launches a coroutine to
            // publish the ready signal.
            CoroutineScope(Dispatchers.IO).launch {  SupremoInit.initListener.emit(true)  }
        }

    }

}
