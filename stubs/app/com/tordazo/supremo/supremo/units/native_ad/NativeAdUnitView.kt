// Stand-in for the ads SDK com.tordazo.supremo (not served): the native-ad view, the root of the
// app's layout native_ad. It shows the "Ad" placeholder while the user is unpaid.
package com.tordazo.supremo.supremo.units.native_ad

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tordazo.supremo.supremo.base.Supremo
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.utils.Logger

class NativeAdUnitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun setKey(key: String) {
        Logger.log("Native: show", key, !SupremoData.adAvailableBlocked)
        removeAllViews()
        addView(Supremo.placeholder(context, (120 * resources.displayMetrics.density).toInt()))
        Supremo.track(this)
    }
}
