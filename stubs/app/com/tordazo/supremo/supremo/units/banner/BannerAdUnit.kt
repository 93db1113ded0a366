// Stand-in for the ads SDK com.tordazo.supremo (not served): the banner unit's interface (its
// implementation is the project's own BannerAdUnitImp), the side a collapsible banner opens to, and
// the listener that reports a loaded banner.
package com.tordazo.supremo.supremo.units.banner

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.utils.Logger

interface BannerAdUnit {
    fun showBanner(activity: Activity, view: FrameLayout, key: String, onShow: (Boolean) -> Unit)
    fun showAdaptiveBanner(activity: Activity, view: FrameLayout, key: String, onShow: (Boolean) -> Unit)
    fun showCollapsedBanner(activity: Activity, view: FrameLayout, key: String, direction: Direction, onShow: (Boolean) -> Unit)
    fun destroyBanner(frameLayout: FrameLayout)
    fun isBannerAvailable(key: String): Boolean
}

enum class Direction { TOP, BOTTOM }

class BannerAdListener(
    private val adItem: AdUnitModel,
    private val adId: String,
    private val onShow: (Boolean) -> Unit,
    private val unit: BannerAdUnitImp,
    private val adView: AdView,
    private val bannerType: AdUnitType,
    private val direction: Direction,
    private val adSize: AdSize,
) : AdListener() {
    override fun onAdLoaded() {
        Logger.log("Banner loaded", adItem.key, adId)
        onShow(true)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Logger.log("Banner failed", adItem.key, adId, error.message)
        // the unit's next id is tried once; with none left the banner reports it shows nothing
        if (adId != adItem.nextPriority && adItem.nextPriority != null)
            unit.loadBanner(adView, adItem, bannerType, direction, onShow, adSize, loadNext = true)
        else onShow(false)
    }
}
