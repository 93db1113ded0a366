/*
 * Registers the player feature's Koin definitions and exposes them through an extension property
 * on PlayerModule. Every get() inside a definition is resolved by type from the running container,
 * so each constructor argument needs a matching definition in a loaded module.
 */
package org.koin.ksp.generated

import com.main.iptv.player.PlayerModule
import com.main.iptv.player.chrome_cast.ChromecastService
import com.main.iptv.player.chrome_cast.ChromecastServiceImpl
import com.main.iptv.player.native_device_orientation.DeviceOrientationListener
import com.main.iptv.player.player.PlayerMediator
import com.main.iptv.player.player.PlayerMediatorImpl
import com.main.iptv.player.ui.PlayerViewModel
import com.main.iptv.player.ui.PlayerViewModelImpl
import com.main.iptv.player.utils.UiVisibilityController
import com.main.iptv.player.utils.UiVisibilityControllerImpl
import com.main.iptv.player.utils.VolumeController
import com.main.iptv.player.utils.VolumeControllerImpl
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public val com_main_iptv_player_PlayerModule: Module
    get() = module {
        // Built eagerly when Koin starts rather than on first lookup, then shared as one instance
        // reachable through either the implementation or the VolumeController type.
        single<VolumeControllerImpl>(createdAtStart = true) { VolumeControllerImpl(get()) } bind VolumeController::class
        single<ChromecastServiceImpl>(createdAtStart = false) { ChromecastServiceImpl() } bind ChromecastService::class
        factory<DeviceOrientationListener> { DeviceOrientationListener(get()) }
        // Factories build a new object on every request, so each consumer of PlayerMediator
        // receives its own instance.
        factory<PlayerMediatorImpl> { PlayerMediatorImpl(get(), get()) } bind PlayerMediator::class
        factory<PlayerViewModelImpl> { PlayerViewModelImpl(get(), get(), get(), get(), get(), get(), get()) } bind PlayerViewModel::class
        factory<UiVisibilityControllerImpl> { UiVisibilityControllerImpl(get()) } bind UiVisibilityController::class
    }
public val PlayerModule.module: Module get() = com_main_iptv_player_PlayerModule
