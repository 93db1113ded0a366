/*
 * Streams a title's cast as Resource values with the local database as the source of truth. After
 * Loading, a non-null first database value means actors are cached and the database flow is
 * forwarded; otherwise the cast is fetched by networkId, saved in a Room transaction, and only
 * then read back from the database.
 */
package com.main.iptv.movie_rating.repository

import android.util.Log
import androidx.room.withTransaction
import com.main.iptv.movie_rating.api.data.titles.ActorsResponseApi
import com.main.iptv.movie_rating.api.data.titles.Credits
import com.main.iptv.movie_rating.repository.titles.ActorsMapper
import com.main.iptv.movie_rating.utils.Resource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

class TitleActorsNetworkBoundFlow(
  private val titleId: String,
  private val repository: MoviesRepositoryImpl,
  private val fetchId: String,
  private val networkId: String
) {
  public suspend operator fun invoke(collector: FlowCollector<Resource<Credits>>) {
    collector.emit(Resource.Loading<Credits>())
    Log.d(MoviesRepositoryImpl.TAG, "getTitleActorsFlow: Getting actors from database for title: ${titleId}")
    val actorsDbFlow = ActorsMapper.toActorsFlow(repository.actorsDao.getTitleActorsFlow(titleId))
    // firstOrNull reads only the first database emission, then the flow is collected anew below.
    if (actorsDbFlow.firstOrNull() != null) {
      Log.d(MoviesRepositoryImpl.TAG, "getTitleActorsFlow: Should fetch actors from network for title: ${fetchId}")
      Log.d(MoviesRepositoryImpl.TAG, "getTitleActorsFlow: Getting actors from database for title: ${titleId}")
      ActorsMapper.toActorsFlow(repository.actorsDao.getTitleActorsFlow(titleId)).collect {
        collector.emit(Resource.Success<Credits>(requireNotNull(it)))
      }
    } else {
      try {
        Log.d(MoviesRepositoryImpl.TAG, "getTitleActorsFlow: Fetching actors from network for title: ${networkId}")
        val response: ActorsResponseApi = repository.apiService.getTitleCast(networkId)
        val actors: Credits = ActorsMapper.toActors(response)
        Log.d(MoviesRepositoryImpl.TAG, "getTitleActorsFlow: Saving fetched actors to database: ${actors}")
        // withTransaction wraps the DAO write so its changes commit together or not at all.
        repository.moviesDatabase.withTransaction {
          SaveTitleActors(repository, actors)()
        }
      } catch (e: Throwable) {
        // Any failure in fetch, mapping or save ends the call with a single Error after Loading;
        // no database read follows.
        e.printStackTrace()
        collector.emit(Resource.Error<Credits>(e))
        return
      }
      Log.d(MoviesRepositoryImpl.TAG, "getTitleActorsFlow: Getting actors from database for title: ${titleId}")
      ActorsMapper.toActorsFlow(repository.actorsDao.getTitleActorsFlow(titleId))
        .map { Resource.Success<Credits>(requireNotNull(it)) as Resource<Credits> }
        .catch { e ->
          e.printStackTrace()
          // Errors from the database flow, or a null value rejected by requireNotNull, become a
          // final Error emitted downstream.
          emit(Resource.Error<Credits>(e))
        }
        .collect { collector.emit(it) }
    }
  }
}
