/*
 * Starts the M3U download worker on a file the user picked and hands its event stream to
 * WorkerEventCollector.
 */
package com.main.iptv.ui.screens

import android.content.Context
import android.net.Uri
import com.main.iptv.database.AppDatabase
import com.main.iptv.utils.workers.DownloadM3uWorker

suspend fun collectDownload(context: Context, selectedFileUri: Uri, appDatabase : AppDatabase) {
    DownloadM3uWorker
        .start(
            context,
            DownloadM3uWorker.Parse.File(selectedFileUri.toString()),
            appDatabase
        )
        .collect (
            collector = WorkerEventCollector
        )

}
