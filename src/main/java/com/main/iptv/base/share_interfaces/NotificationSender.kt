/*
 * Declares download and processing notices plus a start and end pair for processing, and the
 * companion fixes the channel id, name and message id.
 */
package com.main.iptv.base.share_interfaces

interface NotificationSender {

    fun sendStartDownloadNotification()
    fun sendDownloadSuccessNotification()
    fun sendDownloadErrorNotification()
    fun sendProcessingErrorNotification()
    fun startProcessing()
    fun endProcessing()

    companion object {
        const val CHANNEL_ID = "Notification Sender Channel ID"
        const val CHANNEL_NAME = "IPTV notification"
        const val MESSAGE_ID = 1003
    }

}
