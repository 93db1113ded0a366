/*
 * Registers every ad placement the app uses with SupremoBuilder, pairing each SupremoKey id with
 * an ad format and a unit id array, and then builds the configuration. initUnits passes the
 * caller's callback to the builder as its initialize listener, so the caller receives the
 * builder's Boolean result. initListener is a shared StateFlow that starts at false and that other
 * code can observe; nothing in this class changes its value.
 */
package com.main.iptv.base

import android.content.Context
import com.tordazo.supremo.supremo.base.SupremoBuilder
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CatchStrategy
import com.tordazo.supremo.supremo.units.open.OpenAdLifecycleAction
import com.tordazo.supremo.supremo.utils.LoggerConfig
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The Context is handed unchanged to SupremoBuilder, and the class keeps no other per-instance
 * state.
 */
class SupremoInit(val context: Context) {

    companion object {
        /**
         * Because it sits in the companion object, this flow is shared across the whole process,
         * and observers get its current value at once since a StateFlow always holds one.
         */
        val initListener: MutableStateFlow<Boolean> = MutableStateFlow(false)
    }

    /**
     * Every SupremoKey entry except APP_ID is registered here, each with a single-element unitId
     * array. After the units are added, the chain ties the open-ad unit to
     * OpenAdLifecycleAction.ON_START, attaches the listener, and turns logging on with
     * LoggerConfig(true) before build().
     */
    fun initUnits(listener: (Boolean) -> Unit) {
        // Only the splash interstitial passes CatchStrategy.NONE; all other units use the
        // builder's default catch strategy.
        SupremoBuilder(context)
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_SPLASH.id,
                catchStrategy = CatchStrategy.NONE,
                unitId = arrayOf("YOUR_ADMOB_INTER_SPLASH_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_PRESCREEN.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_PRESCREEN_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_PLAY_LIST_OPEN.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_TAB_BAR.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_BURGER.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_PREM_CLOSE.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_CHANNELS_SELECT_CHANNEL.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_FAVORITES_SELECT_CHANNEL.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_PLAYER_PHONE_VIDEO.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_MR_SELECT_FILM.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_MR_SELECT_FILM_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_PLAYLISTS_ADD_LINK_SAVE.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.NATIVE,
                key = SupremoKey.NATIVE.id,
                unitId = arrayOf("YOUR_ADMOB_NATIVE_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                key = SupremoKey.INTER_PLAYER_TV_PLAYLIST_SELECT_CHANNEL.id,
                unitId = arrayOf("YOUR_ADMOB_INTER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.BANNER,
                key = SupremoKey.BANNER.id,
                unitId = arrayOf("YOUR_ADMOB_BANNER_UNIT_ID")
            )
            .setAdUnit(
                AdUnitType.OPEN,
                key = SupremoKey.OPEN_ADS.id,
                unitId = arrayOf("YOUR_ADMOB_OPEN_ADS_UNIT_ID")
            )
            .setOpenAdLifecycleAction(OpenAdLifecycleAction.ON_START)
            .setInitializeListener(listener)
            .setLoggerConfig(LoggerConfig(true))
            .build()
    }


}
