/*
 * Shares a playlist or channel address through the system share sheet. The address is loaded from
 * the database on the IO dispatcher, then a plain-text send intent is wrapped in a chooser and
 * started on the main thread.
 */
package com.main.iptv.domain.use_cases

import android.content.Context
import android.content.Intent
import com.main.iptv.database.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Factory

@Factory
class ShareItemUseCase(
    val database: AppDatabase,
    private val globalScope: CoroutineScope,
) {
    fun share(id: Long, itemMenuType: ItemType, context: Context) {
        globalScope.launch(Dispatchers.IO) {
            // Records and missing rows give no address, so the job ends with nothing shown.
            val url = when (itemMenuType) {
                ItemType.PLAYLIST -> {
                    val db = database.playListDao().getPlayListById(id) ?: return@launch
                    db.downloadUrlOrUrl
                }

                ItemType.CHANNEL -> {
                    val db = database.channelDao().getChannelById(id) ?: return@launch
                    db.url
                }

                else -> {
                    null
                }
            } ?: return@launch
            // The activity is started back on the main dispatcher, after the database read has
            // finished.
            withContext(Dispatchers.Main) {
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, url.toString())
                    type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, null)
                context.startActivity(shareIntent)
            }
        }
    }
}
