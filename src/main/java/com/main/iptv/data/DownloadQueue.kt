/*
 * Loads images in two stages: a disk check that runs one job at a time, then a network download
 * with up to six jobs running at once. addJobToQueue returns the job's state flow at once and
 * starts addJob in the caller's scope. On a disk miss, addJob records the job in jobsInProgressMap
 * and emits it into networkJobFlow. A collector started in init launches each emitted job in its
 * own IO coroutine. The callers and the collector share jobsInProgressMap and touch it only inside
 * synchronized blocks.
 */
package com.main.iptv.data

import androidx.compose.ui.graphics.ImageBitmap
import com.main.iptv.base.share_entities.FileLoadState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext

class DownloadQueue {
    /**
     * With SUSPEND, emit waits rather than dropping a job when the buffer is full.
     */
    private val networkJobFlow = MutableSharedFlow<ImageJobData>(
        replay = 3,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    internal val jobsInProgressMap = HashMap<String, ImageJobData>()

    /**
     * Allows only one diskIoJob at a time across all jobs.
     */
    val downloadSemaphore = Semaphore(1)

    init {
        val concurrentDownloads = 6

        val newSemaphore = Semaphore(concurrentDownloads)
        CoroutineScope(Dispatchers.IO).launch {
            networkJobFlow.collect { job ->
                // Waits until a download slot is free before taking the next job
                newSemaphore.acquire()
                newSemaphore.release()
                CoroutineScope(Dispatchers.IO).launch {
                    newSemaphore.acquire()
                    try {
                        job.networkJob(job.state)
                        synchronized(jobsInProgressMap) { jobsInProgressMap.remove(job.id) }
                    } finally {
                        newSemaphore.release()
                    }
                }
            }
        }
    }

    fun addJobToQueue(
        jobData: ImageJobData,
        localScope: CoroutineScope
    ): StateFlow<FileLoadState<ImageBitmap>> {
        // A later request for an id that is still downloading gets the same state flow, so no
        // second network job starts.
        val existingJobData = synchronized(jobsInProgressMap) { jobsInProgressMap[jobData.id] }
        if (existingJobData == null) {
            localScope.launch { addJob(jobData) }
            return jobData.state
        } else {
            return existingJobData.state
        }
    }

    private suspend fun addJob(
        jobData: ImageJobData
    ) = withContext(Dispatchers.IO) {
        downloadSemaphore.acquire()

        val wasFoundOnDisk = try {
            jobData.diskIoJob(jobData.state)
        } finally {
            downloadSemaphore.release()
        }
        if (wasFoundOnDisk) {
            return@withContext
        } else {
            // The entry exists only from just before emit until the network job finishes normally,
            // so only requests in that window reuse this state.
            synchronized(jobsInProgressMap) { jobsInProgressMap[jobData.id] = jobData }
            networkJobFlow.emit(jobData)
        }
    }
}
