package com.main.iptv.testing

import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The premium flag for tests of parts that run before the data layer registers the real one:
 * unpaid (true) by default; a test may set it.
 */
class TestPremium(unpaid: Boolean = true) : AppProperties.PremiumNotPurchased() {
    private val flow = MutableStateFlow(unpaid)
    override val stateFlow: Flow<Boolean> get() = flow
    override fun get() = flow.value
    override fun set(value: Boolean) { flow.value = value }
    override fun setRunBlocking(value: Boolean) = set(value)
    override val propName get() = "PremiumNotPurchased"

    companion object {
        fun register(unpaid: Boolean = true): TestPremium {
            AppPropertiesHolder.propSet.removeAll { it is AppProperties.PremiumNotPurchased }
            return TestPremium(unpaid).also { AppPropertiesHolder.propSet.add(it) }
        }
    }
}
