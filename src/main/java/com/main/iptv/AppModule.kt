/*
 * Builds the playlist networking and storage objects for dependency injection. A Retrofit client
 * turns XtreamPlaylistApi into a working interface, and the repository and the downloader are each
 * built from the Context and AppDatabase that the container supplies. The repository also takes
 * the API instance that providePlaylistApi returns, so that provider must be resolvable before the
 * repository can be created.
 */
package com.main.iptv

import android.content.Context
import com.main.iptv.data.xtream.api.XtreamPlaylistApi
import com.main.iptv.data.xtream.repository.XtreamPlaylistRepository
import com.main.iptv.data.xtream.repository.XtreamPlaylistRepositoryImpl
import com.main.iptv.database.AppDatabase
import com.main.iptv.utils.downlodaer.AsyncPlaylistDownloader
import javax.inject.Singleton
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
@ComponentScan("com.main.iptv")
class AppModule {

    @Singleton
    fun providePlaylistApi(): XtreamPlaylistApi {
        // The scalars converter lets API methods return raw response bodies as plain String values
        // instead of parsed objects. Relative endpoint paths declared in XtreamPlaylistApi resolve
        // against this base URL.
        return Retrofit.Builder()
            .baseUrl("https://example.com")
            .addConverterFactory(ScalarsConverterFactory.create()) // Используем для текстовых ответов
            .build()
            .create(XtreamPlaylistApi::class.java)
    }

    @Singleton
    fun providePlaylistRepository(
        context: Context, // Инжектируем контекст
        xtreamPlaylistApi: XtreamPlaylistApi,
        appDatabase: AppDatabase,
    ): XtreamPlaylistRepository {
        return XtreamPlaylistRepositoryImpl(context, xtreamPlaylistApi, appDatabase)
    }

    @Singleton
    fun provideAsyncPlaylistDownloader(
        context: Context,
        appDatabase: AppDatabase,
    ): AsyncPlaylistDownloader {
        return AsyncPlaylistDownloader(context, appDatabase)
    }
}
