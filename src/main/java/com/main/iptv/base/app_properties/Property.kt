/*
 * Contract for one named app setting that can be read, written and observed.
 */
package com.main.iptv.base.app_properties

import kotlinx.coroutines.flow.Flow

interface Property<T> {
    val stateFlow: Flow<T>
    fun get(): T
    fun set(value: T)
    val propName: String
    @Throws(InterruptedException::class)
    fun setRunBlocking(value: T)
}
