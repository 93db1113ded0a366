// Stand-in for the Google Mobile Ads classes that the project's BannerAdUnitImp calls (the served
// play-services-ads-lite lacks AdSize's inline adaptive sizes). A plain stand-in: loading a banner
// shows the "Ad" placeholder of the ads stand-in and reports it loaded.
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout
import com.tordazo.supremo.supremo.base.Supremo

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var adSize: AdSize? = null
    private var paidListener: OnPaidEventListener? = null

    fun setAdSize(size: AdSize) {
        adSize = size
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener) {
        paidListener = listener
    }

    fun loadAd(request: AdRequest) {
        val height = ((adSize?.height ?: 50) * resources.displayMetrics.density).toInt()
        removeAllViews()
        addView(Supremo.placeholder(context, height))
        Supremo.track(this)
        adListener?.onAdLoaded()
    }

    fun destroy() {
        removeAllViews()
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)

        @JvmStatic
        fun getCurrentOrientationInlineAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)

        @JvmStatic
        fun getInlineAdaptiveBannerAdSize(width: Int, maxHeight: Int) = AdSize(width, minOf(maxHeight, 50))
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class LoadAdError(val code: Int, val message: String)

class AdRequest(val collapsible: String? = null)

class AdValue(val valueMicros: Long, val currencyCode: String)

fun interface OnPaidEventListener {
    fun onPaidEvent(value: AdValue)
}
