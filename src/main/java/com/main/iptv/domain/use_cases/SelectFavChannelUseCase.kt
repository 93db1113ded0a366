/*
 * Flips a channel's favourite flag in a background coroutine by reading the row and writing it
 * back with the flag inverted.
 */
package com.main.iptv.domain.use_cases

import com.main.iptv.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.annotation.Single

@Single
class SelectFavChannelUseCase(
    private val database: AppDatabase,
    private val globalScope: CoroutineScope
) {
    private val mutex = Mutex()

    fun itemClick(id: Long) {
        globalScope.launch(Dispatchers.IO) {
            // The lock stops two quick clicks from both reading the same flag and writing the same
            // value.
            mutex.withLock {
                val db =
                    database.channelDao().getChannelById(id) ?: return@launch
                db.isFav = !db.isFav
                database.channelDao().update(db)
            }
        }
    }
}
