/*
 * Serves playlists and channels from AppDatabase's DAOs as flows and paged streams, converting
 * database rows to UI models on the way out. Each channel paging method builds one Pager per
 * search query through getPagingChannelsDataFlow and uses flatMapLatest to swap pagers when the
 * query StateFlow changes. It records the latest PagingSource in a MutableStateFlow that it
 * returns alongside the paging flow inside a PagingDataHolderImpl. Favorite and recently watched
 * writes run on a private IO scope and go through one mutex, because each reads a channel row,
 * copies it and writes the whole row back.
 */
package com.main.iptv.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.map

import com.main.iptv.base.share_entities.IptvChannelUI
import com.main.iptv.base.share_entities.PlayListTagUI
import com.main.iptv.base.share_entities.toUI
import com.main.iptv.base.share_entities.toUI
import com.main.iptv.base.share_entities.PlayListUI
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.paging.DataHolder.PagingDataHolder
import com.main.iptv.database.AppDatabase
import com.main.iptv.database.ChannelDb
import com.main.iptv.database.PlayListDb
import com.main.iptv.utils.PagingDataHolderImpl
import com.main.iptv.utils.PagingSourceHolderImpl

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import org.koin.core.annotation.Single

/**
 * Koin creates one instance and hands it out wherever IptvChannelsRepository is requested, so the
 * scope, mutex and formatter below are shared by every caller.
 */
@Single(
    binds = [IptvChannelsRepository::class],
)
class IptvChannelsRepositoryImpl(
    internal val database: AppDatabase,
) : IptvChannelsRepository {
    /**
     * Fire-and-forget scope for the channel writes, so changeFavStatus and setRecentChannel return
     * before the database is touched.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Serializes the read-copy-update sequences on channel rows. Example: two quick favorite
     * toggles on a row with isFav false would both read false and both write true without the
     * lock; with it, the second reads true and writes false.
     */
    private val channelWriteMutex = Mutex()
    /**
     * SimpleDateFormat is not thread-safe, so every use goes through getTimeFromMilli, which locks
     * on this instance.
     */
    private val dateFormat = SimpleDateFormat("MM dd, yyyy", Locale.US)

    /**
     * mapNotNull drops any null entries the DAO emits, so the list holds only real playlists and
     * may be empty.
     */
    override fun getAllPlayLists(): Flow<List<PlayListUI>> = database.playListDao().getPlayListFlow().map { playLists -> playLists.mapNotNull { playList -> playList?.toPlayListUIData() } }

    /**
     * Emits null while no playlist has this id; flowOn moves the query and the mapping onto IO
     * threads.
     */
    override fun getPlayListById(id: Long): Flow<PlayListUI?> = database.playListDao().getPlayListByIdFlow(id = id)
        .map { playListDb -> playListDb?.toPlayListUIData() }
        .flowOn(
            context = Dispatchers.IO,
        )

    /**
     * With a search flow, flatMapLatest cancels the previous Pager and builds a new one for each
     * emitted query; StateFlow skips equal consecutive values, so an unchanged query does not
     * rebuild. Without one, a single unfiltered pager is used.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getAllPlayListsPager(searchStateFlow: StateFlow<String>?): Flow<PagingData<PlayListUI>> = when {
        searchStateFlow != null -> searchStateFlow
            .flatMapLatest { query ->
                getPagingPlayListDataFlow { database.playListDao().getPlayListPagingSource(query) }
            }
        else -> getPagingPlayListDataFlow {
            database.playListDao().getPlayListPagingSource()
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getAllChannelsPagedSource(
        searchStateFlow: StateFlow<String>?,
    ): PagingDataHolder<IptvChannelUI> {
        // Stays null until the Pager first asks for a source, which happens only once the paging
        // flow is collected.
        val sourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)
        // The lambda runs as the Pager's source factory, once at start and again after each
        // invalidation, so sourceHolder always points at the newest source rather than one already
        // invalidated.
        val pagingSource = searchStateFlow?.flatMapLatest { query ->
            getPagingChannelsDataFlow {
                val allChannelsSource = database.channelDao().getAllChannelsPagingSource(query)
                sourceHolder.value = PagingSourceHolderImpl(database, allChannelsSource)
                allChannelsSource
            }
        } ?: getPagingChannelsDataFlow {
            val allChannelsSource = database.channelDao().getAllChannelsPagingSource()
            val sourceHolderImpl = PagingSourceHolderImpl(database, allChannelsSource)
            sourceHolder.value = sourceHolderImpl
            allChannelsSource
        }

        // Hands back the paging stream together with the holder of its current source, so the
        // caller can reach the live PagingSource as well as the data.
        return PagingDataHolderImpl(pagingSource, sourceHolder)
    }

    /**
     * Same pattern as getAllChannelsPagedSource, using the DAO's recent-channel queries.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getRecentChannelsPagedSource(
        searchStateFlow: StateFlow<String>?,
    ): PagingDataHolder<IptvChannelUI> {
        val sourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)
        val pagingSource = searchStateFlow?.flatMapLatest { query ->
            getPagingChannelsDataFlow {
                val recentChannelSource = database.channelDao().getRecentChannelsPagingSource(query)
                sourceHolder.value = PagingSourceHolderImpl(database, recentChannelSource)
                recentChannelSource
            }
        } ?: getPagingChannelsDataFlow {
            val recentChannelSource = database.channelDao().getRecentChannelsPagingSource()
            val sourceHolderImpl = PagingSourceHolderImpl(database, recentChannelSource)
            sourceHolder.value = sourceHolderImpl
            recentChannelSource
        }
        return PagingDataHolderImpl(pagingSource, sourceHolder)
    }

    /**
     * Same pattern, using the DAO's favorite queries; the unfiltered and search variants are
     * separate DAO methods with slightly different names.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getFavoriteChannelsPagedSource(
        searchStateFlow: StateFlow<String>?,
    ): PagingDataHolder<IptvChannelUI> {
        val sourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)
        val pagingSource = searchStateFlow?.flatMapLatest { query ->
            getPagingChannelsDataFlow {
                val favoriteChannelsSource = database.channelDao().getFavoriteChannelsPagingSource(query)
                sourceHolder.value = PagingSourceHolderImpl(database, favoriteChannelsSource)
                favoriteChannelsSource
            }
        } ?: getPagingChannelsDataFlow {
            val favoriteChannelsSource = database.channelDao().getFavoriteChannelPagingSource()
            val sourceHolderImpl = PagingSourceHolderImpl(database, favoriteChannelsSource)
            sourceHolder.value = sourceHolderImpl
            favoriteChannelsSource
        }
        return PagingDataHolderImpl(pagingSource, sourceHolder)
    }

    override fun getChannelsCountByPlayListId(playListId: Long): Flow<Int> = database.channelDao().getChannelsCountByPlayListId(playListId)

    override suspend fun getPlayListsCount(): Int = database.playListDao().getPlayListsCount()

    /**
     * Returns null when no channel has this id.
     */
    override suspend fun getChannelById(id: Long): IptvChannelUI? = database.channelDao().getChannelById(id)?.toChannelUIData()

    /**
     * Channels of one playlist, filtered by the search query when a search flow is given.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getChannelsByPlayListIdPagedSource(
        playListId: Long,
        searchStateFlow: StateFlow<String>?,
    ): PagingDataHolder<IptvChannelUI> {
        val sourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)
        val pagingSource = searchStateFlow?.flatMapLatest { query ->
            getPagingChannelsDataFlow {
                val playListChannelSource = database.channelDao().getChannelsPagingSource(playListId = playListId, searchQuery = query)
                sourceHolder.value = PagingSourceHolderImpl(database, playListChannelSource)
                playListChannelSource
            }
        } ?: getPagingChannelsDataFlow {
            val playListChannelSource = database.channelDao().getChannelPagingSource(playListId = playListId)
            val sourceHolderImpl = PagingSourceHolderImpl(database, playListChannelSource)
            sourceHolder.value = sourceHolderImpl
            playListChannelSource
        }

        return PagingDataHolderImpl(pagingSource, sourceHolder)
    }

    /**
     * Channels of one playlist narrowed to a tag; with no search flow, the tag-only overload of
     * the DAO query is used.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getChannelsByPlayListIdAndTagPagedSource(
        playListId: Long,
        tag: String,
        searchStateFlow: StateFlow<String>?,
    ): PagingDataHolder<IptvChannelUI> {
        val sourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)
        val pagingSource =
            searchStateFlow?.flatMapLatest { query ->
                getPagingChannelsDataFlow {
                    val playListChannelSource = database.channelDao().getChannelsByTagPagingSource(playListId = playListId, tag = tag, searchQuery = query)
                    sourceHolder.value = PagingSourceHolderImpl(database, playListChannelSource)
                    playListChannelSource
                }
            } ?: getPagingChannelsDataFlow {
                val playListChannelSource = database.channelDao().getChannelsByTagPagingSource(playListId = playListId, tag = tag)
                val sourceHolderImpl = PagingSourceHolderImpl(database, playListChannelSource)
                sourceHolder.value = sourceHolderImpl
                playListChannelSource
            }

        return PagingDataHolderImpl(pagingSource, sourceHolder)
    }

    /**
     * Builds the same sources as getChannelsByPlayListIdPagedSource, using the same DAO calls for
     * both branches.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getChannelsByPlayListIdPager(
        playListId: Long,
        searchStateFlow: StateFlow<String>?,
    ): PagingDataHolder<IptvChannelUI> {
        val sourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)
        val pagingSource = searchStateFlow?.flatMapLatest { query ->
            getPagingChannelsDataFlow {
                val sourceImpl = database.channelDao().getChannelsPagingSource(playListId = playListId, searchQuery = query)
                sourceHolder.value = PagingSourceHolderImpl(database, sourceImpl)
                sourceImpl
            }
        } ?: getPagingChannelsDataFlow {
            val sourceImpl = database.channelDao().getChannelPagingSource(playListId = playListId)
            val sourceHolderImpl = PagingSourceHolderImpl(database, sourceImpl)
            sourceHolder.value = sourceHolderImpl
            sourceImpl
        }

        return PagingDataHolderImpl(pagingSource, sourceHolder)
    }

    /**
     * Channels of one playlist narrowed to a category, plus the search query when a search flow is
     * given.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getChannelsByPlayListAndCategoryPagedSource(
        playListId: Long,
        category: String,
        searchStateFlow: StateFlow<String>?,
    ): PagingDataHolder<IptvChannelUI> {
        val sourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)
        val pagingSource = searchStateFlow?.flatMapLatest { query ->
            getPagingChannelsDataFlow {
                val channelPagingSource = database.channelDao().getChannelsByCategoryPagingSource(playListId = playListId, category = category, searchQuery = query)
                sourceHolder.value = PagingSourceHolderImpl(database, channelPagingSource)
                channelPagingSource
            }
        } ?: getPagingChannelsDataFlow {
            val channelPagingSource = database.channelDao().getChannelsByCategoryPagingSource(playListId = playListId, category = category)
            val sourceHolderImpl = PagingSourceHolderImpl(database, channelPagingSource)
            sourceHolder.value = sourceHolderImpl
            channelPagingSource
        }

        return PagingDataHolderImpl(pagingSource, sourceHolder)
    }

    /**
     * Flips isFav and stamps saveDate with the current time; an unknown id does nothing, and the
     * call returns before the write happens.
     */
    override fun changeFavStatus(id: Long) {
        scope.launch {
            channelWriteMutex.withLock {
                // The whole row is copied and written back, which is why this runs under the same
                // lock as setRecentChannel.
                database.channelDao().getChannelById(id = id)?.run {
                    database.channelDao().update(
                        data = copy(
                            isFav = !isFav,
                            saveDate = System.currentTimeMillis(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * A missing channel reads as not favorite, so collectors always get a Boolean.
     */
    override fun getFavStateFlow(id: Long): Flow<Boolean> = database.channelDao().getChannelByIdFlow(id = id).map { channel -> channel?.isFav == true }

    /**
     * Tag rows are turned into PlayListTagUI items via toUI, with the query and conversion moved
     * onto IO threads.
     */
    override fun getTagsList(id: Long): Flow<List<PlayListTagUI>> = database.channelDao().getTagsFlow(playListId = id).map { tags -> tags.toUI() }.flowOn(
        context = Dispatchers.IO,
    )

    /**
     * Runs on the repository scope without waiting for the write. Only lastWatchedDate changes, to the
     * current time. An unknown id does nothing.
     */
    override fun setRecentChannel(id: Long) {
        scope.launch {
            // Shares the lock with changeFavStatus. Otherwise this could read the row before a
            // toggle and write the old isFav back afterwards, undoing the toggle.
            channelWriteMutex.withLock {
                database.channelDao().getChannelById(id = id)?.run {
                    database.channelDao().update(
                        copy(
                            lastWatchedDate = System.currentTimeMillis(),
                        ),
                    )
                }
            }
        }
    }

    override suspend fun isListContainsTags(id: Long): Boolean = database.channelDao().isListContainsTags(id)

    /**
     * Same queries as getChannelsByPlayListIdAndTagPagedSource, with tag before the playlist id in
     * the parameters.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getChannelsByTagPagedSource(
        tag: String,
        id: Long,
        searchStateFlow: StateFlow<String>?,
    ): PagingDataHolder<IptvChannelUI> {
        val sourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)
        val pagingSource = searchStateFlow?.flatMapLatest { query ->
            getPagingChannelsDataFlow {
                val channelPagingSource = database.channelDao().getChannelsByTagPagingSource(playListId = id, tag = tag, searchQuery = query)
                sourceHolder.value = PagingSourceHolderImpl(database, channelPagingSource)
                channelPagingSource
            }
        }
            ?: getPagingChannelsDataFlow {
                val channelPagingSource = database.channelDao().getChannelsByTagPagingSource(playListId = id, tag = tag)
                sourceHolder.value = PagingSourceHolderImpl(database, channelPagingSource)
                channelPagingSource
            }

        return PagingDataHolderImpl(pagingSource, sourceHolder)
    }

    /**
     * Wraps a channel PagingSource factory in a Pager and maps every ChannelDb row to
     * IptvChannelUI. The first load reads 1000 rows, each later page is 1000 rows, and a new page
     * is requested once the reader is within 350 items of the loaded end. getSource is called
     * again whenever the Pager needs a fresh source, for example after the DAO invalidates the old
     * one.
     */
    internal fun getPagingChannelsDataFlow(getSource: () -> PagingSource<Int, ChannelDb>): Flow<PagingData<IptvChannelUI>> {
        val pagingSourceHolder = MutableStateFlow<PagingSourceHolderImpl?>(null)

        return Pager(
            PagingConfig(pageSize = 1000, prefetchDistance = 350, initialLoadSize = 1000),
            pagingSourceFactory = {
                val pagingSource = getSource()
                pagingSourceHolder.value = PagingSourceHolderImpl(appDatabase = database, source = pagingSource)
                return@Pager pagingSource
            },
        ).flow
            .map { pagingData -> pagingData.map { channel -> channel.toChannelUIData() } }
    }

    /**
     * Playlist counterpart with pageSize 100, so Paging's defaults give a first load of 300 rows
     * and a prefetch distance of 100. flowOn runs the conversion on IO threads.
     */
    internal fun getPagingPlayListDataFlow(source: () -> PagingSource<Int, PlayListDb>): Flow<PagingData<PlayListUI>> = Pager(
        PagingConfig(100),
        pagingSourceFactory = source,
    ).flow
        .map { pagingData -> pagingData.map { playList -> playList.toPlayListUIData() } }
        .flowOn(Dispatchers.IO)

    /**
     * Converts a list of rows one by one, giving each the HLS playlist MIME type.
     */
    private fun List<ChannelDb>.toChannelUIData(): List<IptvChannelUI> = map { channel ->
        IptvChannelUI(
            id = channel.id,
            saveDate = channel.saveDate,
            isFav = channel.isFav,
            channelUrl = channel.channelUrl,
            name = channel.name,
            tag = channel.tag,
            logo = channel.logo,
            country = channel.country,
            language = channel.language,
            url = channel.url,
            type = "application/x-mpegURL",
        )
    }

    /**
     * The type is always the HLS playlist MIME type, whatever the channel's URL points to.
     */
    internal fun ChannelDb.toChannelUIData(): IptvChannelUI = IptvChannelUI(
        id = id,
        saveDate = saveDate,
        isFav = isFav,
        isXtream = isXtream,
        channelUrl = channelUrl,
        name = name,
        tag = tag,
        logo = logo,
        country = country,
        language = language,
        url = url,
        type = "application/x-mpegURL",
    )

    /**
     * Copies the playlist row field by field, except saveDate, whose epoch milliseconds become a
     * formatted string.
     */
    internal fun PlayListDb.toPlayListUIData(): PlayListUI = PlayListUI(
        id = id,
        saveDate = getTimeFromMilli(time = saveDate),
        isFav = isFav,
        isXtream = isXtream,
        downloadUrlOrUrl = downloadUrlOrUrl,
        fromFile = fromFile,
        name = name,
        saveState = saveState,
        channelsCount = channelsCount,
    )

    /**
     * Formats in the JVM's default time zone as two-digit month, space, two-digit day, comma and
     * four-digit year, with US month digits. The lock matters because paging conversions can run
     * on several IO threads at once.
     */
    private fun getTimeFromMilli(time: Long): String = synchronized(dateFormat) { dateFormat.format(Date(time)) }
}
