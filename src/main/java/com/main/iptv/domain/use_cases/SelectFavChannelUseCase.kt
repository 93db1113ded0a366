package com.main.iptv.domain.use_cases

import com.main.iptv.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.annotation.Single

@Single
class SelectFavChannelUseCase(
    private val database: AppDatabase,
    private val globalScope: CoroutineScope
) {
    fun itemClick(id: Long) {
        globalScope.launch(Dispatchers.IO) {
            val db =
                database.channelDao().getChannelById(id) ?: return@launch
            // Flips the stored flag, so two quick clicks on the same channel leave it as it was.
            db.isFav = !db.isFav
            database.channelDao().update(db)
        }
    }
}
