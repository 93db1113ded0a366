package com.main.iptv.sport_events

import com.google.gson.GsonBuilder
import com.main.iptv.sport_events.data.SportService

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@ComponentScan("com.main.iptv.sport_events")
@Module
class SportEventModule {

    /**
     * One SportService instance is shared across the app, so every caller goes through the same
     * Retrofit client.
     */
    @Single
    fun provideSportService() : SportService {

        val gson = GsonBuilder().create()

        // Retrofit rejects a base URL without a trailing slash, so keep it. The setting (system
        // property) sport.api.url replaces it, e.g. with a server on this machine.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("sport.api.url") ?: "https://sportscore1.p.rapidapi.com/")
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(SportService::class.java)
    }


}
