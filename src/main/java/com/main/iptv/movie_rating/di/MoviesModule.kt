/*
 * Koin module that scans the movie_rating package and supplies two singletons: one Room database,
 * and a repository built on that same instance, so all repository users share one database.
 */
package com.main.iptv.movie_rating.di

import android.content.Context

import androidx.room.Room

import com.main.iptv.movie_rating.database.MoviesDatabase
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.movie_rating.repository.MoviesRepositoryImpl

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

@Module
@ComponentScan("com.main.iptv.movie_rating")
class MoviesModule {
    @Single
    fun provideAppDatabase(context: Context): MoviesDatabase {
        // When the schema version changes without a migration, Room drops and recreates the
        // tables, losing stored rows.
        return Room.databaseBuilder(
            context,
            MoviesDatabase::class.java,
            "MoviesDatabase"
        ).fallbackToDestructiveMigration().build()
    }

    @Single
    fun provideMoviesRepository(
        moviesDatabase: MoviesDatabase,
    ): MoviesRepository {
        return MoviesRepositoryImpl(
            moviesDatabase,
        )
    }
}
