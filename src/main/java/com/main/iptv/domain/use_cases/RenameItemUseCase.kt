/*
 * Renames a stored playlist or channel off the caller's thread: it reads the row by its numeric
 * id, sets the new name and writes the row back, while records are left as they are.
 */
package com.main.iptv.domain.use_cases

import com.main.iptv.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class RenameItemUseCase(
    val database: AppDatabase,
    private val globalScope: CoroutineScope,
) {

    /**
     * Returns at once, because the write happens later on the IO dispatcher, so callers get no
     * result or error.
     */
    fun rename(itemId: String, itemMenuType: ItemType, newName: String) {
        globalScope.launch(Dispatchers.IO) {
            when (itemMenuType) {
                ItemType.PLAYLIST -> {
                    // An id that is not a whole number, such as "abc", ends the job without
                    // touching the database.
                    val playListId = itemId.toLongOrNull() ?: return@launch
                    val db = database.playListDao().getPlayListById(playListId) ?: return@launch
                    db.name = newName
                    database.playListDao().update(db)
                }

                ItemType.CHANNEL -> {
                    val channelId = itemId.toLongOrNull() ?: return@launch
                    val db = database.channelDao().getChannelById(channelId) ?: return@launch
                    db.name = newName
                    database.channelDao().update(db)
                }

                ItemType.RECORD -> return@launch
            }
        }
    }
}
