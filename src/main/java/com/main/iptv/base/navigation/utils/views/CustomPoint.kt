/*
 * Holds one float value paired with a time, compared by value.
 */
package com.main.iptv.base.navigation.utils.views

data class CustomPoint(
   val data: Float,
   val time: Long
)
