/*
 * Builds a Koin module that exposes a movies database and a repository, both created by methods of
 * one MoviesModule instance. Each definition is a singleton, so its provider method runs at most
 * once per container. Each provider's argument is resolved from the container by type.
 */
package org.koin.ksp.generated

import com.main.iptv.movie_rating.database.MoviesDatabase
import com.main.iptv.movie_rating.di.MoviesModule
import com.main.iptv.movie_rating.repository.MoviesRepository
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public fun getCom_main_iptv_movie_rating_di_MoviesModule() : Module = module {
    // Both definitions share this instance, which is created as soon as the module is built,
    // before either definition is resolved.
    val moduleInstance = MoviesModule()
        // ── provideAppDatabase → MoviesDatabase ──

            single { moduleInstance.provideAppDatabase(get()) } bind MoviesDatabase::class


        // ── provideMoviesRepository → MoviesRepository ──

            single { moduleInstance.provideMoviesRepository(get()) } bind MoviesRepository::class

}

/**
 * The getter calls the builder on every access, so each read returns a new Module backed by a new
 * MoviesModule.
 */
val MoviesModule.module : Module
    get() = getCom_main_iptv_movie_rating_di_MoviesModule()
