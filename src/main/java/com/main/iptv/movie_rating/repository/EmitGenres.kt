/*
 * Streams genres to a collector as Resource states: Loading first, then either the stored genres
 * or network genres that are saved to the database and read back. The network is used when the
 * first database read yields null or the update manager asks for it. A popular-titles request made
 * before the fetch sets the mode passed to the genre mapper. Failures in the fetch path, other
 * than cancellation, become an Error emission.
 */
package com.main.iptv.movie_rating.repository

import android.util.Log
import androidx.room.withTransaction
import com.main.iptv.movie_rating.api.data.genres.Genre
import com.main.iptv.movie_rating.api.data.titles.Sort
import com.main.iptv.movie_rating.repository.genres.GenresMapper
import com.main.iptv.movie_rating.utils.Resource
import com.main.iptv.movie_rating.utils.toRequestType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.firstOrNull

internal suspend fun MoviesRepositoryImpl.emitGenres(collector: FlowCollector<Resource<List<Genre>>>) {
    // Show loading for UI.
    collector.emit(Resource.Loading())

    Log.d(MoviesRepositoryImpl.TAG, "getGenres: Getting genres from database")
    // Only the first emission of the database flow is read here.
    val databaseGenreList = GenresMapper.mapToGenres(genresDao.getGenres()).firstOrNull()

    // Fetch from network when the database has nothing or the update manager asks for it.
    val shouldFetch = if (databaseGenreList == null) {
        true
    } else {
        Log.d(MoviesRepositoryImpl.TAG, "getGenres: Checking if genres should be fetched from network")
        updateManager.shouldFetchGenres()
    }

    if (shouldFetch) {
        try {
            Log.d(MoviesRepositoryImpl.TAG, "getGenres: Fetching genres from network")
            // True when the popular titles request returned no titles.
            val appMode = getPopularTitles(
                1,
                Sort.YEAR_NEWEST
            ).toRequestType()?.titlesInfo?.isEmpty() ?: true

            // appMode is also true when the popular-titles result converts to null or has null
            // titlesInfo.
            val networkGenresList = GenresMapper.mapToGenres(apiService.getGenres(), appMode)

            Log.d(MoviesRepositoryImpl.TAG, "getGenres: Saving fetched genres to database")

            // A failure inside the transaction rolls back both steps, so the old genres are kept.
            moviesDatabase.withTransaction {
                // Delete old genres and insert the new ones.
                genresDao.deleteAllGenres()
                genresDao.insertGenres(GenresMapper.mapToGenreDbs(networkGenresList))
            }
            // Runs only after the database write has succeeded.
            updateManager.saveLastGenresUpdateTime()

            Log.d(MoviesRepositoryImpl.TAG, "getGenres: Getting genres from database")
            // A null emission makes requireNotNull throw, and the catch below turns that into an
            // Error.
            GenresMapper.mapToGenres(genresDao.getGenres()).collect {
                collector.emit(Resource.Success(requireNotNull(it)))
            }
        } catch (throwable: Throwable) {
            // Rethrowing lets cancellation stop the coroutine instead of emitting an Error.
            if (throwable is CancellationException) throw throwable
            throwable.printStackTrace()

            // Show an error on UI.
            collector.emit(Resource.Error(throwable))
        }
    } else {
        Log.d(MoviesRepositoryImpl.TAG, "getGenres: Getting genres from database")
        // Unlike the fetch path, a null emission here throws out of the function.
        GenresMapper.mapToGenres(genresDao.getGenres()).collect {
            collector.emit(Resource.Success(requireNotNull(it)))
        }
    }
}
