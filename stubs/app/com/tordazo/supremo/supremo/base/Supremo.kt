// Stand-in for the ads SDK com.tordazo.supremo (not served). A plain stand-in: interstitials and
// app-open ads show nothing and run their callback at once; banners (through the project's own
// BannerAdUnitImp) and native ads show a placeholder marked "Ad" while the user is unpaid, and
// nothing once setPrem(true).
package com.tordazo.supremo.supremo.base

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.banner.BannerAdUnitImp
import com.tordazo.supremo.supremo.utils.Logger
import java.lang.ref.WeakReference

object Supremo {
    var appId: String? = null
        private set
    internal var data = SupremoData(emptyList())
    private var bannerUnit: BannerAdUnitImp? = null
    private var skipOpenAds = 0
    private val placeholders = mutableListOf<WeakReference<View>>()

    fun setAppId(id: String) {
        appId = id
    }

    internal fun init(data: SupremoData) {
        this.data = data
        bannerUnit = null
    }

    /** A premium user sees no ads: every placeholder shown so far goes, and no new one shows. */
    fun setPrem(prem: Boolean) {
        SupremoData.adAvailableBlocked = prem
        synchronized(placeholders) {
            placeholders.removeAll { it.get() == null }
            placeholders.forEach { ref -> ref.get()?.let { it.post { it.visibility = if (prem) View.GONE else View.VISIBLE } } }
        }
    }

    fun showInter(activity: Context, adUnitID: String, onDone: () -> Unit) {
        Logger.log("Inter: no ad in the stand-in, action runs", adUnitID, activity.javaClass.simpleName)
        onDone()
    }

    fun showInterWhenLoading(activity: Activity, key: String, onDone: () -> Unit) = showInter(activity, key, onDone)

    fun showBanner(activity: Activity, view: FrameLayout, key: String, onShow: (Boolean) -> Unit = {}) {
        val unit = bannerUnit ?: BannerAdUnitImp(data).also { bannerUnit = it }
        unit.showBanner(activity, view, key, onShow)
    }

    fun skipNextShowOpenAds(count: Int) {
        skipOpenAds += count
    }

    /** The placeholder an ad view shows: a grey strip marked "Ad". */
    fun placeholder(context: Context, heightPx: Int): View = TextView(context).apply {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx)
    }

    internal fun track(view: View) {
        synchronized(placeholders) { placeholders += WeakReference(view) }
        if (SupremoData.adAvailableBlocked) view.visibility = View.GONE
    }
}
