/*
 * Registers five app-wide properties into AppPropertiesHolder.propSet when this singleton is
 * built. The premium flag is backed by the Prem database row and cached in a MutableStateFlow.
 * That cache is loaded synchronously during construction, then kept current by a collector on an
 * IO scope. The launch count, onboarding, tutorial and demo-playlist properties each delegate to a
 * SharePrefProperty over a SharedPreferences key with its own default.
 */
package com.main.iptv.utils

import android.content.SharedPreferences
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.app_properties.SharePrefProperty
import com.main.iptv.database.AppDatabase
import com.main.iptv.database.Prem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.koin.core.annotation.Single

/**
 * Koin provides a single instance, so the registrations in init run once per container rather than
 * on every injection.
 */
@Single
class InitAppSettings(
    private val appDatabase: AppDatabase,
    sharedPreferences: SharedPreferences
) {
    /**
     * Nothing here cancels this scope, so the database collector launched in init keeps running as
     * long as the scope does.
     */
    private val localScope = CoroutineScope(Dispatchers.IO)

    /**
     * Holds the default Prem() until the initial database read below replaces it.
     */
    private val prem = MutableStateFlow(Prem())
    init {
        // Blocks the constructing thread until the row is read, so get() returns the stored flag
        // right after construction instead of the default.
        runBlocking {
            val premDao = appDatabase.premDao()
            val dbPrem = premDao.getPrem() ?: Prem()
            // Only prIdNeeded is compared, so if the stored flag equals the default's flag, the
            // default instance is kept.
            if (prem.value.prIdNeeded != dbPrem.prIdNeeded){
                prem.value = dbPrem
            }
        }
        // Keep the in-memory state in sync with the database
        localScope.launch{ appDatabase.premDao().getPremFlow().map { it ?: Prem() }.collect {
            // Emits only when the flag itself changes, so updates to other Prem columns do not
            // reach stateFlow collectors.
            if (prem.value.prIdNeeded != it?.prIdNeeded){
                prem.emit(it)
            }
        }}

        AppPropertiesHolder.propSet.add(object : AppProperties.PremiumNotPurchased() {
            // Fire-and-forget read-modify-write. get() reflects the new value only after the
            // database Flow above delivers the updated row.
            override fun set(value: Boolean) {
                localScope.launch {
                    val premDao = appDatabase.premDao()
                    // This local prem is the database row and shadows the cached state flow field.
                    val prem = premDao.getPrem() ?: Prem()
                    prem.prIdNeeded = value
                    premDao.updatePrem(prem)
                }
            }

            // Waits for the database write to finish, but the cached value still updates
            // asynchronously through the collector.
            override fun setRunBlocking(value: Boolean) {
                return runBlocking {
                    val premDao = appDatabase.premDao()
                    val prem = premDao.getPrem() ?: Prem()
                    prem.prIdNeeded = value
                    premDao.updatePrem(prem)
                }
            }

            override fun get(): Boolean {
                return prem.value.prIdNeeded
            }

            // Builds a new mapped flow on each access. Because prem is a StateFlow, new collectors
            // receive the current flag immediately.
            override val stateFlow: Flow<Boolean>
                get() = prem.map { it.prIdNeeded }

            override val propName: String
                get() = "PremiumNotPurchased"
        })
        AppPropertiesHolder.propSet.add(object : AppProperties.LaunchCount() {
            // Reads and writes the "launchCount" preference, returning 0 when the key is absent.
            val sharedPrefProp = object : SharePrefProperty<Int>(sharedPreferences){
                override val key: String get() = "launchCount"
                override val defaultValue: Int get() = 0

            }
            override fun set(value: Int) = sharedPrefProp.set(value)
            // Calls the same set as the non-blocking version, so any waiting depends entirely on
            // SharePrefProperty.set.
            override fun setRunBlocking(value: Int) = sharedPrefProp.set(value)
            override fun get(): Int = sharedPrefProp.get()
            override val stateFlow: Flow<Int> get() = sharedPrefProp.getStateFlow()
            override val propName: String get() = "LaunchCount"
        })
        AppPropertiesHolder.propSet.add(object : AppProperties.ShowOnBoarding() {
            val sharedPrefProp = object : SharePrefProperty<Boolean>(sharedPreferences){
                override val key: String get() = "showOnBoarding"
                // Defaults to true, so onboarding is considered pending until something stores
                // false.
                override val defaultValue: Boolean get() = true
            }
            override fun set(value: Boolean) = sharedPrefProp.set(value)
            override fun setRunBlocking(value: Boolean) = sharedPrefProp.set(value)
            override fun get(): Boolean = sharedPrefProp.get()
            override val stateFlow: Flow<Boolean> get() = sharedPrefProp.getStateFlow()
            override val propName: String get() = "ShowOnBoarding"
        })
        AppPropertiesHolder.propSet.add(object : AppProperties.ShowTutorial() {
            val sharedPrefProp = object : SharePrefProperty<Boolean>(sharedPreferences){
                override val key: String get() = "showTutorial"
                override val defaultValue: Boolean get() = true
            }
            override fun set(value: Boolean) = sharedPrefProp.set(value)
            override fun setRunBlocking(value: Boolean) = sharedPrefProp.set(value)
            override fun get(): Boolean = sharedPrefProp.get()
            override val stateFlow: Flow<Boolean> get() = sharedPrefProp.getStateFlow()
            override val propName: String get() = "showTutorial"
        })
        AppPropertiesHolder.propSet.add(object : AppProperties.DemoPlaylistIsLoaded() {
            val sharedPrefProp = object : SharePrefProperty<Boolean>(sharedPreferences){
                override val key: String get() = "demoPlaylistIsLoaded"
                // Defaults to false, so the demo playlist is treated as not loaded until set to
                // true.
                override val defaultValue: Boolean get() = false
            }
            override fun set(value: Boolean) = sharedPrefProp.set(value)
            override fun setRunBlocking(value: Boolean) = sharedPrefProp.set(value)
            override fun get(): Boolean = sharedPrefProp.get()
            override val stateFlow: Flow<Boolean> get() = sharedPrefProp.getStateFlow()
            override val propName: String get() = "demoPlaylistIsLoaded"
        })
    }

}
