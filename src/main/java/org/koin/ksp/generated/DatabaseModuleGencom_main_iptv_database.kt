/*
 * Koin module with one AppDatabase single, produced by a DatabaseModule instance from the
 * container's Context. The extension property rebuilds the module on each access.
 */
package org.koin.ksp.generated

import com.main.iptv.database.AppDatabase
import com.main.iptv.database.DatabaseModule

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun getCom_main_iptv_database_DatabaseModule(): Module = module {
	val databaseModule = DatabaseModule()
	single<com.main.iptv.database.AppDatabase>()  {
		databaseModule.provideAppDatabase(context = get())
	} bind(AppDatabase::class)
}
val DatabaseModule.module get() = getCom_main_iptv_database_DatabaseModule()
