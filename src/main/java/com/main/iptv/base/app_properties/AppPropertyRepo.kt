package com.main.iptv.base.app_properties

//AppProperties repo
inline fun <reified T : AppProperties<*>> appProperty(): T = AppPropertiesHolder.getStoreProp(T::class.java)
