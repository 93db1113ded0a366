/*
 * Builds the Koin module that connects the app's network, playlist, billing, mail, notification
 * and movie-rating helpers to the use cases and screen view models that need them. Some objects
 * come from provider methods on one AppModule instance, and the rest are built with their
 * constructors. Each constructor argument is filled by get(), which looks up a definition by the
 * parameter's declared type. Every type a constructor asks for must therefore be registered, here
 * or in another loaded module, or resolution fails when that object is first requested.
 */
package org.koin.ksp.generated

import com.main.iptv.AppModule
import com.main.iptv.base.share_interfaces.ChannelLogoRepository
import com.main.iptv.base.share_interfaces.IptvChannelsRepository
import com.main.iptv.base.share_interfaces.NotificationSender
import com.main.iptv.base.share_interfaces.RateUsHandler
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.data.ChannelLogoRepositoryImpl
import com.main.iptv.data.IptvChannelsRepositoryImpl
import com.main.iptv.data.net.NetClient
import com.main.iptv.data.xtream.api.XtreamPlaylistApi
import com.main.iptv.data.xtream.repository.XtreamPlaylistRepository
import com.main.iptv.domain.use_cases.DeleteItemUseCase
import com.main.iptv.domain.use_cases.EditModeUseCase
import com.main.iptv.domain.use_cases.GetChannelsSourceUseCase
import com.main.iptv.domain.use_cases.RenameItemUseCase
import com.main.iptv.domain.use_cases.SaveM3UToDatabaseUseCase
import com.main.iptv.domain.use_cases.SelectFavChannelUseCase
import com.main.iptv.domain.use_cases.SelectFavPlayListUseCase
import com.main.iptv.domain.use_cases.ShareItemUseCase
import com.main.iptv.ui.dialogs.add_a_link_dialog.AddALinkViewModel
import com.main.iptv.ui.dialogs.rename_dialog.RenameDialogViewModel
import com.main.iptv.ui.dialogs.single_stream_dialog.state.SingleStreamViewModel
import com.main.iptv.ui.dialogs.xtream_dialog.state.XtreamDialogViewModel
import com.main.iptv.ui.screens.contact_us_screen.ContactUsViewModel
import com.main.iptv.ui.screens.main_screen.MainScreenViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.favorite_iptv_channels_subscreen.FavoriteIptvChannelsViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_channels_subscreen.IptvChannelsViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.iptv_playlist_subscreen.subscreens.ListViewModel
import com.main.iptv.ui.screens.main_screen.subscreens.phone_media_subscreen.PhoneMediaViewModel
import com.main.iptv.ui.screens.movie_rating.common.TitlesViewModel
import com.main.iptv.ui.screens.movie_rating.details.MovieDetailsViewModel
import com.main.iptv.ui.screens.movie_rating.movies.MainMovieViewModel
import com.main.iptv.ui.screens.movie_rating.movies.favorites.FavoritesViewModel
import com.main.iptv.ui.screens.movie_rating.movies.movie_list.MoviesListViewModel
import com.main.iptv.ui.screens.movie_rating.search.SearchMoviesViewModel
import com.main.iptv.ui.screens.paywall_screen.PaywallViewModel
import com.main.iptv.ui.screens.paywall_screen.unified.state.UnifiedPaywallScreenViewModel
import com.main.iptv.ui.screens.prescreen.state.PreScreenViewModel
import com.main.iptv.utils.BillingHelperWrapperImpl
import com.main.iptv.utils.GMailSender
import com.main.iptv.utils.InitAppSettings
import com.main.iptv.utils.NotificationSenderImpl
import com.main.iptv.utils.RateUsHandlerImpl
import com.main.iptv.utils.downlodaer.AsyncPlaylistDownloader
import com.main.iptv.utils.movie_rating.TitlePreferences

import javax.mail.Authenticator

import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The getter runs module {} on every read, so each access creates a new Module and a new AppModule
 * instance; loading the property twice registers two separate copies of these definitions.
 */
public val com_main_iptv_AppModule : Module
	get() = module {
    // One AppModule instance is shared by all provider-based definitions of this module
    val moduleInstance = AppModule()
    // The provider call is deferred until the first request, and its result is kept for the
    // container's lifetime.
    single<XtreamPlaylistApi> {
        moduleInstance.providePlaylistApi()
    } bind XtreamPlaylistApi::class
    // The three arguments are looked up by the provider's parameter types only once, because a
    // single's lambda runs only on its first request.
    single<XtreamPlaylistRepository> {
        moduleInstance.providePlaylistRepository(
            get(),
            get(),
            get(),
        )
    } bind XtreamPlaylistRepository::class
    // The downloader is kept as one shared instance, so any state it holds between downloads is
    // seen by every consumer.
    single<AsyncPlaylistDownloader> {
        moduleInstance.provideAsyncPlaylistDownloader(
            get(),
            get(),
        )
    } bind AsyncPlaylistDownloader::class
    // The bind clause indexes the same instance under the interface, so a request for
    // ChannelLogoRepositoryImpl and a request for ChannelLogoRepository return the same object.
    single<ChannelLogoRepositoryImpl> {
        ChannelLogoRepositoryImpl(
            get(),
        )
    } bind ChannelLogoRepository::class
    single<IptvChannelsRepositoryImpl> {
        IptvChannelsRepositoryImpl(
            get(),
        )
    } bind IptvChannelsRepository::class
    // NetClient takes no dependencies, and one instance is reused by every definition that
    // resolves it.
    single<NetClient> {
        NetClient()
    }
    single<EditModeUseCase> {
        EditModeUseCase()
    }
    single<SelectFavChannelUseCase> {
        SelectFavChannelUseCase(
            get(),
            get(),
        )
    }
    // Callers that depend on the BillingHelperWrapper interface receive this single implementation
    // instance.
    single<BillingHelperWrapperImpl> {
        BillingHelperWrapperImpl(
            get(),
            get(),
        )
    } bind BillingHelperWrapper::class
    // Binding to javax.mail.Authenticator means any get() typed as Authenticator receives this
    // same GMailSender.
    single<GMailSender> {
        GMailSender(
            get(),
        )
    } bind Authenticator::class
    single<InitAppSettings> {
        InitAppSettings(
            get(),
            get(),
        )
    }
    // NotificationSenderImpl is also reachable through the NotificationSender interface, and both
    // lookups share one instance.
    single<NotificationSenderImpl> {
        NotificationSenderImpl(
            get(),
        )
    } bind NotificationSender::class
    single<TitlePreferences> {
        TitlePreferences(
            get(),
        )
    }
    single<RateUsHandlerImpl> {
        RateUsHandlerImpl(
            get(),
        )
    } bind RateUsHandler::class
    // A factory runs its lambda on every request, so each consumer gets a new use case. Any
    // singles among its three dependencies are still shared.
    factory<DeleteItemUseCase> {
        DeleteItemUseCase(
            get(),
            get(),
            get(),
        )
    }
    factory<GetChannelsSourceUseCase> {
        GetChannelsSourceUseCase(
            get(),
        )
    }
    factory<RenameItemUseCase> {
        RenameItemUseCase(
            get(),
            get(),
        )
    }
    // The four arguments are resolved again each time this use case is created.
    factory<SaveM3UToDatabaseUseCase> {
        SaveM3UToDatabaseUseCase(
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory<SelectFavPlayListUseCase> {
        SelectFavPlayListUseCase(
            get(),
            get(),
        )
    }
    factory<ShareItemUseCase> {
        ShareItemUseCase(
            get(),
            get(),
        )
    }
    // All six constructor arguments are resolved each time a new view model is built. Unlike the
    // definition at the end of the module, this one uses factory instead of viewModel.
    factory<AddALinkViewModel> {
        AddALinkViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    // Takes no dependencies, so every request simply returns a new instance.
    factory<RenameDialogViewModel> {
        RenameDialogViewModel()
    }
    factory<SingleStreamViewModel> {
        SingleStreamViewModel()
    }
    factory<XtreamDialogViewModel> {
        XtreamDialogViewModel(
            get(),
        )
    }
    factory<ContactUsViewModel> {
        ContactUsViewModel(
            get(),
            get(),
            get(),
        )
    }
    factory<MainScreenViewModel> {
        MainScreenViewModel(
            get(),
            get(),
        )
    }
    factory<FavoriteIptvChannelsViewModel> {
        FavoriteIptvChannelsViewModel()
    }
    factory<IptvChannelsViewModel> {
        IptvChannelsViewModel(
            get(),
        )
    }
    factory<ListViewModel> {
        ListViewModel()
    }
    factory<PhoneMediaViewModel> {
        PhoneMediaViewModel(
            get(),
            get(),
        )
    }
    // This is one of four factories bound to TitlesViewModel, with the others at the next three
    // entries. Requesting each subclass by its own type identifies exactly one definition.
    factory<MovieDetailsViewModel> {
        MovieDetailsViewModel(
            get(),
        )
    } bind TitlesViewModel::class
    factory<MainMovieViewModel> {
        MainMovieViewModel(
            get(),
        )
    }
    factory<FavoritesViewModel> {
        FavoritesViewModel(
            get(),
        )
    } bind TitlesViewModel::class
    factory<MoviesListViewModel> {
        MoviesListViewModel(
            get(),
        )
    } bind TitlesViewModel::class
    factory<SearchMoviesViewModel> {
        SearchMoviesViewModel(
            get(),
        )
    } bind TitlesViewModel::class
    // Both paywall arguments are looked up on each creation.
    factory<PaywallViewModel> {
        PaywallViewModel(
            get(),
            get(),
        )
    }
    factory<PreScreenViewModel> {
        PreScreenViewModel()
    }
    // This is the only definition registered through the viewModel DSL. Koin's view-model lookups
    // therefore attach it to the requesting ViewModelStoreOwner instead of creating it anew on
    // every get().
    viewModel<UnifiedPaywallScreenViewModel> {
        UnifiedPaywallScreenViewModel(
            get(),
            get(),
        )
    }

}

/**
 * Returns the module property above, so each read builds a new Module through that getter.
 */
public val AppModule.module : Module
	get() = com_main_iptv_AppModule
