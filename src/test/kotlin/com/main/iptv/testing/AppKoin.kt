package com.main.iptv.testing

import android.app.Application
import android.os.Looper
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.google.firebase.FirebaseApp
import com.main.iptv.AppModule
import com.main.iptv.base.BaseModule
import com.main.iptv.base.share_interfaces.ChannelLogoRepository
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.NotificationSender
import com.main.iptv.data.ChannelLogoRepositoryImpl
import com.main.iptv.data.IptvChannelsRepositoryImpl
import com.main.iptv.data.net.NetClient
import com.main.iptv.database.DatabaseModule
import com.main.iptv.domain.use_cases.DeleteItemUseCase
import com.main.iptv.domain.use_cases.EditModeUseCase
import com.main.iptv.domain.use_cases.GetChannelsSourceUseCase
import com.main.iptv.domain.use_cases.RenameItemUseCase
import com.main.iptv.domain.use_cases.SaveM3UToDatabaseUseCase
import com.main.iptv.utils.InitAppSettings
import com.main.iptv.base.share_interfaces.RateUsHandler
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.domain.use_cases.SelectFavChannelUseCase
import com.main.iptv.domain.use_cases.SelectFavPlayListUseCase
import com.main.iptv.domain.use_cases.ShareItemUseCase
import com.main.iptv.phone_media.PhoneMediaModule
import com.main.iptv.player.PlayerModule
import com.main.iptv.ui.dialogs.add_a_link_dialog.AddALinkViewModel
import com.main.iptv.ui.dialogs.rename_dialog.RenameDialogViewModel
import com.main.iptv.ui.dialogs.single_stream_dialog.state.SingleStreamViewModel
import com.main.iptv.ui.dialogs.xtream_dialog.state.XtreamDialogViewModel
import com.main.iptv.ui.screens.main_screen.MainScreenViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.favorite_iptv_channels_subscreen.FavoriteIptvChannelsViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_channels_subscreen.IptvChannelsViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens.ListViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.PhoneMediaViewModel
import com.main.iptv.ui.screens.paywall_screen.PaywallViewModel
import com.main.iptv.ui.screens.paywall_screen.unified.state.UnifiedPaywallScreenViewModel
import com.main.iptv.ui.screens.prescreen.state.PreScreenViewModel
import com.main.iptv.utils.BillingHelperWrapperImpl
import com.main.iptv.utils.RateUsHandlerImpl
import com.main.iptv.movie_rating.di.MoviesModule
import com.main.iptv.ui.screens.movie_rating.common.TitlesViewModel
import com.main.iptv.ui.screens.movie_rating.details.MovieDetailsViewModel
import com.main.iptv.ui.screens.movie_rating.movies.MainMovieViewModel
import com.main.iptv.ui.screens.movie_rating.movies.favorites.FavoritesViewModel
import com.main.iptv.ui.screens.movie_rating.movies.movie_list.MoviesListViewModel
import com.main.iptv.ui.screens.movie_rating.search.SearchMoviesViewModel
import com.main.iptv.utils.movie_rating.TitlePreferences
import org.koin.core.module.dsl.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.ksp.generated.module
import com.main.iptv.sport_events.SportEventModule
import com.main.iptv.utils.GMailSender
import com.main.iptv.ui.screens.contact_us_screen.ContactUsViewModel
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Records what the app would post as notifications. */
/** Records each notification asked for, and hands it on to [posting] (the app's sender) if given. */
class RecordingNotifications(private val posting: NotificationSender? = null) : NotificationSender {
    val sent = mutableListOf<String>()
    override fun sendStartDownloadNotification() { sent += "start"; posting?.sendStartDownloadNotification() }
    override fun sendDownloadSuccessNotification() { sent += "success"; posting?.sendDownloadSuccessNotification() }
    override fun sendDownloadErrorNotification() { sent += "downloadError"; posting?.sendDownloadErrorNotification() }
    override fun sendProcessingErrorNotification() { sent += "processingError"; posting?.sendProcessingErrorNotification() }
    override fun startProcessing() { sent += "startProcessing"; posting?.startProcessing() }
    override fun endProcessing() { sent += "endProcessing"; posting?.endProcessing() }
}

/**
 * Starts Koin as App does, with the generated base and database modules; the data-layer part of
 * the generated AppModule is given here with the same definitions, so that a test can hand in
 * the notification sender.
 */
object AppKoin {
    fun prepareDevice(): Application {
        val app = RuntimeEnvironment.getApplication()
        org.robolectric.shadows.ShadowLog.stream = System.out
        // Android names the app's main process after its package and creates the manifest's
        // providers at process start; Robolectric does neither by itself
        app.applicationInfo.processName = app.packageName
        org.robolectric.shadows.ShadowApplication.setProcessName(app.packageName)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.main.iptv.androidx-startup")
        // the device is online: its active network reaches the internet
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            org.robolectric.shadows.ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
            },
        )
        return app
    }

    fun start(notifications: NotificationSender = RecordingNotifications(), vararg more: org.koin.core.module.Module): Application {
        val app = prepareDevice()
        FirebaseApp.initializeApp(app)
        com.main.iptv.movie_rating.api.SharedPreferencesManager.init(app)
        val appModule = AppModule()
        startKoin {
            androidContext(app)
            modules(
                BaseModule().module,
                DatabaseModule().module,
                module {
                    single { appModule.providePlaylistApi() }
                    single { appModule.providePlaylistRepository(get(), get(), get()) }
                    single { appModule.provideAsyncPlaylistDownloader(get(), get()) }
                    single { ChannelLogoRepositoryImpl(get()) } bind ChannelLogoRepository::class
                    single { IptvChannelsRepositoryImpl(get()) } bind IptvChannelsRepository::class
                    single { NetClient() }
                    single { EditModeUseCase() }
                    single { InitAppSettings(get(), get()) }
                    single { notifications }
                    factory { DeleteItemUseCase(get(), get(), get()) }
                    factory { GetChannelsSourceUseCase(get()) }
                    factory { RenameItemUseCase(get(), get()) }
                    factory { SaveM3UToDatabaseUseCase(get(), get(), get(), get()) }
                },
                *more,
            )
        }
        // App creates the settings eagerly: they register the app properties (premium, onboarding...)
        // in a registry that, unlike a new process, still holds an earlier test's
        com.main.iptv.base.app_properties.AppPropertiesHolder.propSet.clear()
        // likewise the screens' view models kept by composition position
        com.main.iptv.base.compose_utils.mapHolder.clear()
        org.koin.core.context.GlobalContext.get().get<InitAppSettings>()
        return app
    }

    /**
     * The screens' part of the generated AppModule (view models, billing, rate-us), for tests that
     * show the screens, with the movie, player and phone-media modules that App also starts.
     */
    val screens get() = arrayOf(
        module {
            single { BillingHelperWrapperImpl(get(), get()) } bind BillingHelperWrapper::class
            single { RateUsHandlerImpl(get()) } bind RateUsHandler::class
            single { SelectFavChannelUseCase(get(), get()) }
            factory { SelectFavPlayListUseCase(get(), get()) }
            factory { ShareItemUseCase(get(), get()) }
            factory { AddALinkViewModel(get(), get(), get(), get(), get(), get()) }
            factory { RenameDialogViewModel() }
            factory { SingleStreamViewModel() }
            factory { XtreamDialogViewModel(get()) }
            factory { MainScreenViewModel(get(), get()) }
            factory { FavoriteIptvChannelsViewModel() }
            factory { IptvChannelsViewModel(get()) }
            factory { ListViewModel() }
            factory { PhoneMediaViewModel(get(), get()) }
            factory { PaywallViewModel(get(), get()) }
            factory { PreScreenViewModel() }
            viewModel { UnifiedPaywallScreenViewModel(get(), get()) }
            single { TitlePreferences(get()) }
            factory { MovieDetailsViewModel(get()) } bind TitlesViewModel::class
            factory { MainMovieViewModel(get()) }
            factory { FavoritesViewModel(get()) } bind TitlesViewModel::class
            factory { MoviesListViewModel(get()) } bind TitlesViewModel::class
            factory { SearchMoviesViewModel(get()) } bind TitlesViewModel::class
            single { GMailSender(get()) } bind javax.mail.Authenticator::class
            factory { ContactUsViewModel(get(), get(), get()) }
        },
        MoviesModule().module,
        PlayerModule().module,
        PhoneMediaModule().module,
        SportEventModule().module,
    )

    /**
     * Lets the main looper run, its clock following the real one, while other threads work, until
     * [done] or [seconds] pass.
     */
    /**
     * Lets [millis] of the main looper's clock pass and runs the tasks that are due, as
     * Robolectric's idleFor does, but at most a few thousand of them: an endless animation (a
     * spinner, a blinking cursor) asks for its next frame from within a frame, which
     * Robolectric's own idle would follow forever.
     */
    fun runLooper(millis: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(millis))
        var tasks = 0
        while (!looper.isIdle && tasks++ < 5_000) looper.runOneTask()
    }

    fun waitFor(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            runLooper(50)
            if (done()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met in $seconds s")
    }

    /** The items a paged list shows once loaded. */
    fun <T : Any> items(flow: Flow<PagingData<T>>): List<T> {
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<T>() {
                override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem
                override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
            Dispatchers.Main, Dispatchers.IO,
        )
        var loaded = false
        differ.addOnPagesUpdatedListener { loaded = true }
        val job = CoroutineScope(Dispatchers.Main).launch { flow.collectLatest { differ.submitData(it) } }
        waitFor { loaded }
        // a second look lets a load that was under way settle
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        job.cancel()
        return differ.snapshot().items
    }
}
