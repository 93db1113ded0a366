package com.main.iptv.base.app_properties

object AppPropertiesHolder {
    val propSet: MutableSet<AppProperties<*>> = mutableSetOf()


    inline fun <reified T : AppProperties<*>> property(): T {
        return getStoreProp(T::class.java)
    }


    // Finds the registered property whose direct superclass is the requested property type
    fun <T : AppProperties<*>> getStoreProp(c: Class<T>): T {

        // Throws NoSuchElementException when no registered instance extends c directly; a deeper
        // subclass never matches.
        return propSet.first { it.javaClass.superclass == c } as T
    }
}
