// Stand-in for the ads SDK com.tordazo.supremo (not served): the units registered by SupremoBuilder
// and the global switches the units read.
package com.tordazo.supremo.supremo.model

class SupremoData(private val units: List<AdUnitModel>) {

    fun getAdUnitList(vararg types: AdUnitType): List<AdUnitModel> = units.filter { it.type in types }

    companion object {
        /** True for a premium user: no ad unit shows anything. */
        @Volatile
        var adAvailableBlocked: Boolean = false

        var sendPaidEvents: Boolean = false
    }
}
