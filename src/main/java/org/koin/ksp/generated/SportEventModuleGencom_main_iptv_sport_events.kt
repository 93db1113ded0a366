/*
 * Registers the sport events feature's Koin definitions, each created lazily on first request and
 * then kept as one shared instance. The service comes from a SportEventModule provider method,
 * while the repositories, preferences and notification use case are wired by constructor
 * injection, with each get() resolved by type.
 */
package org.koin.ksp.generated

import com.main.iptv.sport_events.SportEventModule
import com.main.iptv.sport_events.SportViewModel
import com.main.iptv.sport_events.data.SportRepo
import com.main.iptv.sport_events.data.SportRepoImpl
import com.main.iptv.sport_events.data.SportService
import com.main.iptv.sport_events.db.EventNotificationPreferences
import com.main.iptv.sport_events.db.EventNotificationRepository
import com.main.iptv.sport_events.db.SharedPreferenceEventNotificationRepository
import com.main.iptv.sport_events.domain.use_case.ScheduleSportEventNotification
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_main_iptv_sport_events_SportEventModule: Module
    get() = module {
        // One SportEventModule object is made per read of this property and captured by the
        // SportService definition below.
        val moduleInstance = SportEventModule()
        single<SportService>(createdAtStart = false) { moduleInstance.provideSportService() } bind SportService::class
        // As a single, every requester receives the same SportViewModel instance for the
        // container's lifetime.
        single<SportViewModel>(createdAtStart = false) { com.main.iptv.sport_events.SportViewModel(get(), get()) }
        single<SportRepoImpl>(createdAtStart = false) { SportRepoImpl(get(), get(), get()) } bind SportRepo::class
        single<EventNotificationPreferences>(createdAtStart = false) { EventNotificationPreferences(get()) }
        single<SharedPreferenceEventNotificationRepository>(createdAtStart = false) { SharedPreferenceEventNotificationRepository(get()) } bind EventNotificationRepository::class
        single<ScheduleSportEventNotification>(createdAtStart = false) { ScheduleSportEventNotification(get(), get(), get()) }
    }
public val SportEventModule.module: Module get() = com_main_iptv_sport_events_SportEventModule
