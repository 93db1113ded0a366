/*
 * Declares the prompt-to-rate counter: requests are counted, submission is recorded, and
 * showDialog answers whether to prompt.
 */
package com.main.iptv.base.share_interfaces

import kotlinx.coroutines.flow.Flow

interface RateUsHandler {

    fun initCounter()
    var playStatusIsOk : Boolean
    fun rateIsSubmitted()
    fun increaseShowDialogRequestCount()
    fun showDialogFlow(isBackPress : Boolean) : Flow<Boolean>
    fun showDialog(isBackPress : Boolean = false) : Boolean

}
