/*
 * Supplies shared Android plumbing through Koin: a new main-thread coroutine scope for each
 * request, and one app-wide private SharedPreferences file named app_pref.
 */
package com.main.iptv.base

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

@Module
@ComponentScan("com.main.iptv.base")
class BaseModule {

    /**
     * Because this is a Factory, each injection gets its own scope, so cancelling one scope leaves
     * the scopes held elsewhere running.
     */
    @Factory
    fun provideCoroutineScope(): CoroutineScope = CoroutineScope(Dispatchers.Main)

    @Single
    fun provideSharedPref(
        context: Context,
    ): SharedPreferences {
        return context.getSharedPreferences("app_pref", Context.MODE_PRIVATE)
    }

}
