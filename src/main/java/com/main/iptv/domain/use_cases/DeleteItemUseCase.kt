/*
 * Deletes the selected playlists or channels on an IO coroutine in the injected scope, then
 * switches edit mode off through EditModeUseCase. The string ids are parsed to Long before the DAO
 * lookups. A parse or database failure is caught and logged, and edit mode then stays on.
 */
package com.main.iptv.domain.use_cases

import android.util.Log
import com.main.iptv.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.annotation.Factory

@Factory
class DeleteItemUseCase(
    private val database: AppDatabase,
    private val globalScope: CoroutineScope,
    private val editModeUseCase: EditModeUseCase
) {

    fun delete(id: List<String>, itemMenuType: ItemType?) {
        // A null type returns at once and launches nothing.
        itemMenuType ?: return
        globalScope.launch(Dispatchers.IO) {
            when(itemMenuType) {
                ItemType.PLAYLIST -> runCatching {
                    // Each id must parse as a Long: an id such as "12a" throws
                    // NumberFormatException, which runCatching catches.
                    val list = database.playListDao().getPlayLists(id.map { it.toLong() })
                    // When no playlist matches, the coroutine ends here and edit mode is not
                    // disabled.
                    if(list.isEmpty()) return@launch
                    database.playListDao().deletePlayLists(list.map { it.id })
                    // a playlist's channels go with it
                    list.forEach { database.channelDao().deleteChannelsByPlaylistId(it.id) }

                    // Edit mode is turned off only after the deletes finish and a 280 ms pause.
                    delay(280)
                    editModeUseCase.disable()
                }.onFailure {
                    Log.e("Error","cast error $it")
                }
                ItemType.CHANNEL -> runCatching {
                    val channelList = database.channelDao().getSelectedList(id.map { it.toLong() })
                    if(channelList.isEmpty()) return@launch
                    database.channelDao().deleteChannels(channelList.map { it.id })

                    delay(280)
                    editModeUseCase.disable()
                }.onFailure {
                    Log.e("Error","cast error")
                }
                ItemType.RECORD -> TODO()
            }
        }
    }
}
