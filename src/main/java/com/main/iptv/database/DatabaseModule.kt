/*
 * Koin module that builds a single AppDatabase instance, opened through the requery SQLite helper
 * instead of the framework one.
 */
package com.main.iptv.database

import android.content.Context

import androidx.room.Room

import io.requery.android.database.sqlite.RequerySQLiteOpenHelperFactory

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

@ComponentScan("com.main.iptv.database")
@Module
class DatabaseModule {

    @Single
    fun provideAppDatabase(context: Context): AppDatabase {
        val factory = RequerySQLiteOpenHelperFactory()

        return Room.databaseBuilder(context, AppDatabase::class.java, "AppDatabase")
            .openHelperFactory(factory)
            .fallbackToDestructiveMigration()
            .build()
    }
}
