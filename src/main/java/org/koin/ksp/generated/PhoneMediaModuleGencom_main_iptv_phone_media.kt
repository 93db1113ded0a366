/*
 * Registers the phone media repository and its video use cases in a Koin module, resolving every
 * constructor argument from the container by type. The repository is a singleton bound to its
 * interface. The delete and rename use cases are singletons that are also exposed as
 * DefaultLifecycleObserver, while the folder and video-list use cases are built anew on each
 * request.
 */
package org.koin.ksp.generated

import androidx.lifecycle.DefaultLifecycleObserver
import com.main.iptv.phone_media.PhoneMediaModule
import com.main.iptv.phone_media.PhoneMediaRepository
import com.main.iptv.phone_media.PhoneMediaRepositoryImpl
import com.main.iptv.phone_media.use_cases.DeleteVideoUseCase
import com.main.iptv.phone_media.use_cases.GetPhoneMediaFoldersUseCase
import com.main.iptv.phone_media.use_cases.GetVideoListUseCase
import com.main.iptv.phone_media.use_cases.RenameVideoUseCase
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public fun getCom_main_iptv_phone_media_PhoneMediaModule() : Module = module {
        // ── PhoneMediaRepositoryImpl (relation → PhoneMediaRepository) ──

            single(createdAtStart = true) { PhoneMediaRepositoryImpl(get()) } bind PhoneMediaRepository::class


        // ── DeleteVideoUseCase → DefaultLifecycleObserver ──

            single { DeleteVideoUseCase(get(), get()) } bind DefaultLifecycleObserver::class


        // ── RenameVideoUseCase → DefaultLifecycleObserver ──

            single { RenameVideoUseCase(get(), get()) } bind DefaultLifecycleObserver::class


        // ── GetPhoneMediaFoldersUseCase ──

            factory { GetPhoneMediaFoldersUseCase(get()) }


        // ── GetVideoListUseCase ──

            factory { GetVideoListUseCase(get()) }

    }

val PhoneMediaModule.module : Module
    get() = getCom_main_iptv_phone_media_PhoneMediaModule()
