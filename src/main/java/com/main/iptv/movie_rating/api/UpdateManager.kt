/*
 * Decides whether the genre list or a given title is stale enough to fetch again, and records
 * fetch times through the last-update DAO. A missing record is treated as timestamp 0, so the
 * first check for anything returns true. A check turns false only once the matching save call has
 * stored a recent time.
 */
package com.main.iptv.movie_rating.api

import com.main.iptv.movie_rating.database.MoviesDatabase
import com.main.iptv.movie_rating.database.dao.LastUpdateDao
import com.main.iptv.movie_rating.database.entity.LastUpdateGenreDb
import com.main.iptv.movie_rating.database.entity.LastUpdateTitleDb
import java.util.Date
import java.util.concurrent.TimeUnit

class UpdateManager(moviesDatabase: MoviesDatabase) {
    private val lastUpdateDao: LastUpdateDao = moviesDatabase.lastUpdateDao()

    suspend fun shouldFetchGenres(): Boolean {
        val currentTime = Date().time
        val lastUpdate = lastUpdateDao.getLastGenresUpdate() ?: LastUpdateGenreDb(timestamp = 0)
        // The test is strictly greater than one day (86,400,000 ms), so exactly 24 hours since the
        // last save still returns false.
        return currentTime - lastUpdate.timestamp > TimeUnit.DAYS.toMillis(1)
    }


    suspend fun shouldFetchTitle(id: String): Boolean {
        val currentTime = Date().time
        val lastUpdate = lastUpdateDao.getLastTitleUpdate(id) ?: LastUpdateTitleDb(id, 0)
        // Titles use a two-day window (172,800,000 ms), tracked separately for each id.
        return currentTime - lastUpdate.timestamp > TimeUnit.DAYS.toMillis(2)
    }

    suspend fun saveLastGenresUpdateTime() {
        val currentTime = Date().time
        lastUpdateDao.insertLastGenresUpdate(LastUpdateGenreDb(timestamp = currentTime))
    }

    suspend fun saveLastTitleUpdateTime(id: String) {
        val currentTime = Date().time
        lastUpdateDao.insertLastTitleUpdate(LastUpdateTitleDb(id, currentTime))
    }

}
