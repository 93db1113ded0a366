// Stand-in for the ads SDK com.tordazo.supremo (not served): what every ad unit shares, the
// request it loads with.
package com.tordazo.supremo.supremo.base

import com.google.android.gms.ads.AdRequest
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.units.banner.Direction

open class BaseLoader {
    val adRequest = RequestFactory()

    class RequestFactory {
        fun getRequestBanner(type: AdUnitType, direction: Direction): AdRequest =
            AdRequest(collapsible = if (type == AdUnitType.BANNER_COLLAPSIBLE) direction.name.lowercase() else null)
    }
}
