// Stand-in for the ads SDK com.tordazo.supremo (not served): the banner units, looked up by key.
package com.tordazo.supremo.supremo.units.inter

import com.tordazo.supremo.supremo.model.AdUnitModel

class AdListBanner(private val units: List<AdUnitModel>) {
    fun getByKey(key: String): AdUnitModel? = units.firstOrNull { it.key == key }
}
