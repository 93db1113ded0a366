/*
 * Emits Loading, then produces one title either from the local titles table or from the API. The
 * API is used when nothing is cached or the update manager reports that fetchCheckId is due. After
 * a fetch, the mapped title is written inside a Room transaction and the update time is recorded
 * under saveId. The title is then read back from the database, and any failure in fetching or
 * saving emits Error and ends. The class is itself a suspend function of a FlowCollector, so an
 * instance can be handed directly to flow(...).
 */
package com.main.iptv.movie_rating.repository

import android.util.Log
import androidx.room.withTransaction
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.titles.TitlesMapper
import com.main.iptv.movie_rating.utils.Resource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class TitleNetworkBoundFlow(
    private val id: String,
    private val repo: MoviesRepositoryImpl,
    private val fetchCheckId: String,
    private val saveId: String,
    private val fetchId: String
) : suspend (
        FlowCollector<Resource<Titles.Title>>
) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Resource<Titles.Title>>) {
        collector.emit(Resource.Loading())

        Log.d(MoviesRepositoryImpl.TAG, "getTitleFlow: Getting title from database: ${id}")
        // The one-shot flow runs the DAO read on the IO dispatcher, and firstOrNull yields the
        // mapped title or null when no row exists for id.
        val value = flow {
            emit(repo.titlesDao.getTitle(id)?.let { TitlesMapper.run { it.toTitle() } })
        }.flowOn(Dispatchers.IO).firstOrNull()

        // A null cache skips the freshness check and falls through to the network fetch.
        if (value != null) {
            Log.d(MoviesRepositoryImpl.TAG, "getTitleFlow: Checking if title should be fetched from network: ${fetchCheckId}")
            if (!repo.updateManager.shouldFetchTitle(fetchCheckId)) {
                Log.d(MoviesRepositoryImpl.TAG, "getTitleFlow: Getting title from database: ${id}")
                val resourceFlow = flow {
                    emit(repo.titlesDao.getTitle(id)?.let { TitlesMapper.run { it.toTitle() } })
                }.flowOn(Dispatchers.IO)
                resourceFlow.collect(CachedTitleCollector(collector))
                return
            }
        }

        // else we want to fetch the title
        try {
            Log.d(MoviesRepositoryImpl.TAG, "getTitleFlow: Fetching title from network: ${fetchId}")
            val titleResponse = repo.apiService.getTitle(fetchId)
            val title = TitlesMapper.run { titleResponse.mapToTitle() }
            Log.d(MoviesRepositoryImpl.TAG, "getTitleFlow: Saving fetched title to database: ${title}")
            // The transaction makes the write atomic, so the read below sees either the old row or
            // the complete new one.
            repo.moviesDatabase.withTransaction {
                repo.titlesDao.updateTitle(TitlesMapper.run { title.toTitleDB() })
            }
            // The time is recorded only after the write succeeds, so a failed fetch or save leaves
            // the title due for another fetch.
            repo.updateManager.saveLastTitleUpdateTime(saveId)
        } catch (e: Throwable) {
            e.printStackTrace()
            collector.emit(Resource.Error(e))
            // Returning here stops the flow after the Error; no database read follows.
            return
        }
        // Reading back from the database makes the emitted title the stored row rather than the
        // raw response.
        Log.d(MoviesRepositoryImpl.TAG, "getTitleFlow: Getting title from database: ${id}")
        val resourceFlow = flow {
            emit(repo.titlesDao.getTitle(id)?.let { TitlesMapper.run { it.toTitle() } })
        }.flowOn(Dispatchers.IO)
        resourceFlow.collect(FetchedTitleCollector(collector))
    }
}
