// Stand-in for the ads SDK com.tordazo.supremo (not served): registers the app's ad units and
// reports the SDK as initialised.
package com.tordazo.supremo.supremo.base

import android.content.Context
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CatchStrategy
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.open.OpenAdLifecycleAction
import com.tordazo.supremo.supremo.utils.Logger
import com.tordazo.supremo.supremo.utils.LoggerConfig

class SupremoBuilder(private val context: Context) {
    private val units = mutableListOf<AdUnitModel>()
    private var listener: (Boolean) -> Unit = {}
    private var openAdAction = OpenAdLifecycleAction.ON_START

    /** One unit for each type given, under one key; unitId holds the ids in priority order. */
    fun setAdUnit(
        vararg types: AdUnitType,
        key: String,
        catchStrategy: CatchStrategy = CatchStrategy.DEFAULT,
        unitId: Array<String>,
    ): SupremoBuilder = apply {
        types.forEach { units += AdUnitModel(key, it, unitId.firstOrNull(), unitId.getOrNull(1), catchStrategy) }
    }

    fun setOpenAdLifecycleAction(action: OpenAdLifecycleAction): SupremoBuilder = apply { openAdAction = action }

    fun setInitializeListener(listener: (Boolean) -> Unit): SupremoBuilder = apply { this.listener = listener }

    fun setLoggerConfig(config: LoggerConfig): SupremoBuilder = apply { Logger.config = config }

    fun build() {
        Supremo.init(SupremoData(units.toList()))
        Logger.log("init", context.packageName, units.size, openAdAction)
        listener(true)
    }
}
