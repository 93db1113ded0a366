/*
 * Makes one playlist the favourite by clearing the current favourite and setting the chosen one,
 * then writing both in a single update call.
 */
package com.main.iptv.domain.use_cases

import com.main.iptv.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class SelectFavPlayListUseCase(
    private val database: AppDatabase,
    private val globalScope: CoroutineScope
) {

    fun itemClick(id: Long) {
        globalScope.launch(Dispatchers.IO) {
            val currFav =  database.playListDao().getFavPlayList()
            // Clicking the playlist that is already the favourite changes nothing, so a click
            // cannot clear the favourite.
            if (currFav?.id != id) {
                val new = database.playListDao().getPlayListById(id)
                currFav?.isFav = false
                new?.isFav = true
                database.playListDao().updateItemsList(listOf(currFav, new))
            }
        }
    }
}
