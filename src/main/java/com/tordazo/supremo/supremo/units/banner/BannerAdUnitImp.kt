/*
 * Shows AdMob banners in a FrameLayout for a configured key. A request first attaches a new
 * AdView, then checks the global block flag and whether the key's unit is enabled. It works out an
 * AdSize once the container has been laid out, then sets the unit id, size, paid-event listener
 * and a BannerAdListener before loading. Plain and adaptive banners always anchor to the bottom;
 * only collapsible banners take a caller-chosen Direction.
 */
package com.tordazo.supremo.supremo.units.banner

import android.app.Activity
import android.util.DisplayMetrics
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import com.tordazo.supremo.supremo.base.BaseLoader
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.inter.AdListBanner
import com.tordazo.supremo.supremo.utils.Logger
import com.tordazo.supremo.supremo.utils.microsToPrice
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

class BannerAdUnitImp(private val supremoData: SupremoData) :
    BaseLoader(), BannerAdUnit {
    /**
     * Built once, on first use, from units of all three banner types, so one key lookup serves the
     * plain, collapsible and adaptive calls.
     */
    private val bannerAdList: AdListBanner by lazy {
        AdListBanner(
            supremoData.getAdUnitList(
                AdUnitType.BANNER,
                AdUnitType.BANNER_COLLAPSIBLE,
                AdUnitType.BANNER_ADAPTIVE
            )
        )
    }

    override fun showBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        onShow: (Boolean) -> Unit
    ) {
        showBanner(activity, view, key, onShow, AdUnitType.BANNER)
    }

    override fun showAdaptiveBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        onShow: (Boolean) -> Unit
    ) {
        showBanner(activity, view, key, onShow, AdUnitType.BANNER_ADAPTIVE)
    }


    private fun showBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        onShow: (Boolean) -> Unit,
        bannerType: AdUnitType,
        direction: Direction = Direction.BOTTOM
    ) {
        Logger.log("Action: call show", AdUnitType.BANNER, key)
        val adView = AdView(activity.applicationContext)
        // The AdView is attached before the availability check, and is removed again when the key
        // is blocked or unknown.
        view.addView(adView)
        Logger.log("Available: result", isBannerAvailable(key).toString())
        if (isBannerAvailable(key)) {
            Logger.log("Available: Unit enable", AdUnitType.BANNER, key)

            // The availability check only returns a Boolean, so the unit is looked up again here;
            // the null check still protects the load.
            val adItem = bannerAdList.getByKey(key)
            if (adItem != null) {
                // The size is only known after layout, so loading continues in a callback;
                // returning here keeps the attached AdView in the container.
                getAdSize(activity, view, bannerType) { adSize: AdSize ->
                    loadBanner(adView, adItem, bannerType, direction, onShow, adSize)
                }
                return
            }
        }
        // Reached when ads are blocked, the key is unknown or the unit is disabled; onShow(false)
        // is then called synchronously.
        view.removeView(adView)
        onShow(false)
    }

    override fun showCollapsedBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        direction: Direction,
        onShow: (Boolean) -> Unit
    ) {
        showBanner(activity, view, key, onShow, AdUnitType.BANNER_COLLAPSIBLE, direction)
    }

    /**
     * Destroys every AdView child but leaves it in the layout; runCatching swallows any exception
     * thrown while doing so.
     */
    override fun destroyBanner(frameLayout: FrameLayout) {
        kotlin.runCatching {
            frameLayout.apply {
                for (i in 0 until childCount) {
                    (getChildAt(i) as? AdView)?.destroy()
                }
            }
        }
    }


    /**
     * The global block flag is checked before the per-key lookup, so a blocked state returns false
     * even for unknown keys.
     */
    override fun isBannerAvailable(key: String): Boolean {
        if (SupremoData.adAvailableBlocked) {
            Logger.log("Available: blocked (prem, emergency, not active)", AdUnitType.BANNER, key)
            return false
        }
        val adUnit = bannerAdList.getByKey(key)
        if (adUnit == null) {
            Logger.log("Available: Key Not Found", AdUnitType.BANNER, key)
            return false
        } else {
            if (!adUnit.isEnable) {
                Logger.log("Available: blocked (prem, emergency, not active)", AdUnitType.BANNER, key)
                return false
            }
        }
        return true
    }

    private fun getAdSize(
        activity: Activity,
        container: FrameLayout,
        bannerType: AdUnitType,
        actionAdSize: (AdSize) -> Unit
    ) {
        // Posting defers the work until after the pending layout pass, so the container's width
        // and height are measured rather than still zero.
        container.post {
            val display = activity.windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density = outMetrics.density
            // A container that is not yet measured falls back to the full screen width; for
            // example 1080 px at density 2.625 gives an adWidth of 411 dp.
            val adWidthPixels =
                container.width.toFloat().takeIf { it != 0f } ?: outMetrics.widthPixels.toFloat()
            val adWidth = (adWidthPixels / density).toInt()
            // For an adaptive banner, a container of known height caps the inline size, for
            // example 300 px / 2.625 = 114 dp; a height of zero lets the SDK pick an
            // orientation-based height.
            val adSize = if (bannerType == AdUnitType.BANNER_ADAPTIVE) {
                val adHeightPixels = container.height.toFloat()
                if (adHeightPixels == 0f)
                    AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(activity, adWidth)
                else
                    AdSize.getInlineAdaptiveBannerAdSize(
                        adWidth, (adHeightPixels / density).toInt()
                    )
            } else
                AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
            actionAdSize(adSize)
        }
    }


    private fun AdView.applyPaidListener(): AdView {
        setOnPaidEventListener { adValue ->
            if (!SupremoData.sendPaidEvents) return@setOnPaidEventListener
            val adValueMicros = adValue.valueMicros
            val adValueCurrencyCode: String = adValue.currencyCode
            Logger.logFirebaseEvent(
                "ad_impression_custom",
                bundleOf(
                    "value" to adValueMicros.microsToPrice(),
                    "currency" to adValueCurrencyCode
                )
            )
        }
        return this
    }

    fun loadBanner(
        adView: AdView,
        adItem: AdUnitModel,
        bannerType: AdUnitType,
        direction: Direction,
        onShow: (Boolean) -> Unit,
        adSize: AdSize,
        loadNext: Boolean = false
    ) {
        // With loadNext set, the unit's nextPriority id is used instead of its main id.
        val adId = if (!loadNext) adItem.id else adItem.nextPriority
        // With no id to load, the method returns without calling onShow, so the caller gets no
        // result from this attempt.
        adId ?: return
        Logger.log("Global Action: start load", AdUnitType.BANNER, adItem.key, adId, "bannerType $bannerType")
        adView.adUnitId = adId
        adView.setAdSize(adSize)
        adView.applyPaidListener()
        // The listener receives this loader together with the size and direction it needs to act
        // on load events.
        adView.adListener = BannerAdListener(
            adItem,
            adId,
            onShow,
            this,
            adView,
            bannerType,
            direction,
            adSize
        )
        val adRequest = adRequest.getRequestBanner(bannerType, direction)
        adView.loadAd(adRequest)
    }
}
