// Stand-in for the ads SDK com.tordazo.supremo (not served): one registered ad unit.
package com.tordazo.supremo.supremo.model

class AdUnitModel(
    val key: String,
    val type: AdUnitType,
    val id: String?,
    val nextPriority: String?,
    val catchStrategy: CatchStrategy,
    var isEnable: Boolean = true,
)
