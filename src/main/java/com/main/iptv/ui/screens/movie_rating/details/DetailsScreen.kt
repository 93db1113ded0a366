/*
 * Shows one movie title's details. setDetails stores the tapped title through TitlePreferences,
 * fetched from the global Koin context because it is not composable, and DetailsContent reads it
 * back, so setDetails must run before the screen opens. DetailsContent shows the stored title at
 * once as a header and replaces the rows with those from MovieDetailsViewModel's LiveData once
 * that succeeds. It also tracks the favourite flag from the repository's favourite list and lists
 * the cast after the rows.
 */
package com.main.iptv.ui.screens.movie_rating.details

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.asFlow
import com.main.iptv.R
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.movie_rating.api.data.titles.Titles
import com.main.iptv.movie_rating.repository.MoviesRepository
import com.main.iptv.movie_rating.utils.Resource
import com.main.iptv.ui.screens.movie_rating.details.common_view.YouTubeView
import com.main.iptv.ui.screens.movie_rating.details.data.MovieDetailsUI
import com.main.iptv.ui.share_ui.Toolbar
import com.main.iptv.utils.movie_rating.TitlePreferences
import kotlinx.coroutines.flow.map
import org.koin.compose.koinInject
import org.koin.mp.KoinPlatformTools

/** Keeps the tapped title for the details screen. */
fun setDetails(title: Titles.Title) =
    KoinPlatformTools.defaultContext().get().get<TitlePreferences>().saveTitle(title)

/** The details of the title that setDetails kept. */
@Composable
fun DetailsScreen(navigation: AppNavigation = koinInject()) {
    Column(Modifier.fillMaxSize()) {
        Toolbar(
            startIcon = com.main.iptv.sport_events.R.drawable.ic_go_back,
            startIconOnClick = { navigation.navigateUp() },
        )
        // With no stored title DetailsContent draws nothing, leaving only the toolbar.
        DetailsContent()
    }
}

/**
 * Poster or trailer, title and rating, genres, description and cast of the kept title, as
 * MovieDetailsViewModel lays them out, with its favourite button.
 */
@Composable
fun DetailsContent(
    preferences: TitlePreferences = koinInject(),
    model: MovieDetailsViewModel = koinInject(),
    repository: MoviesRepository = koinInject(),
) {
    // Read once when the content enters composition; a title stored later is not picked up until
    // the content enters composition again.
    val title = remember { preferences.getTitle() } ?: return
    // Credits are set on the title that an earlier emission already holds, so an emission can
    // equal the one before it; every emission is taken as new.
    var rows by remember { mutableStateOf<Resource<List<MovieDetailsUI>>>(Resource.Loading(), neverEqualPolicy()) }
    // The LiveData is read as a flow for the lifetime of this title id; a new id would restart
    // collection.
    LaunchedEffect(title.id) { model.getTitleLiveData(title.id).asFlow().collect { rows = it } }
    // The mapped flow is remembered so recomposition does not resubscribe; until the repository
    // emits, the stored title's own flag is shown.
    val favourite by remember { repository.favoriteTitles.map { list -> list.any { it.id == title.id } } }
        .collectAsState(title.isFavorite)
    val text = TextStyle(color = ThemeValues.colors.textColor, fontSize = 16.sp)
    // Loading and Error both fall back to a single header row built from the stored title, so the
    // poster or trailer shows before the rows arrive.
    val shown = (rows as? Resource.Success)?.data ?: listOf(MovieDetailsUI.Header(title))
    // The cast is read here, on each emission, rather than inside the description row, whose
    // description object stays the same.
    val cast = shown.filterIsInstance<MovieDetailsUI.Description>().firstOrNull()?.description?.credits?.cast.orEmpty()
    LazyColumn(Modifier.fillMaxSize()) {
        items(shown) { row ->
            when (row) {
                is MovieDetailsUI.Header -> YouTubeView(
                    modifier = Modifier.fillMaxWidth().height(220.dp),
                    url = row.title.youtubeTrailerId,
                    imageUrl = row.title.imageInfo,
                    onFullScreenChange = {},
                )
                is MovieDetailsUI.Title -> Row(
                    Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(row.title.description?.titleName ?: "", style = text.copy(fontSize = 22.sp, fontWeight = FontWeight.Bold))
                        // A missing rating shows as ★ 0.0.
                        Text("★ ${row.title.rating ?: 0.0}", style = text)
                    }
                    Image(
                        painter = painterResource(if (favourite) R.drawable.ic_movie_favorite_on else R.drawable.ic_movie_favorite_off),
                        contentDescription = null,
                        modifier = Modifier.size(40.dp).viewClick {
                            // The user counts as premium when the stored PremiumNotPurchased flag
                            // is false, and that result goes to processAnyway.
                            val premium = !(AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).get() as Boolean)
                            // The copy carries the favourite flag as currently shown; success
                            // needs no work here because the icon follows favoriteTitles, while
                            // onError opens the unified paywall.
                            model.processFavoriteState(
                                row.title.copy(isFavorite = favourite),
                                processAnyway = premium,
                                onSuccess = {},
                                onError = { NavNames.PAYWALL_UNIFIED.navigate() },
                            )
                        },
                    )
                }
                is MovieDetailsUI.Genres -> Text(
                    row.genres.joinToString(" · ") { it.originalName },
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = text.copy(color = ThemeValues.colors.hintColor),
                )
                is MovieDetailsUI.Description -> Column(Modifier.padding(16.dp)) {
                    Text(row.description.releaseDate, style = text.copy(color = ThemeValues.colors.hintColor))
                    Text(row.description.description ?: "", style = text)
                }
                // Native ad rows draw nothing on this screen.
                MovieDetailsUI.NativeAd -> Unit
            }
        }
        // Cast lines follow the rows, one per actor, as the name, a dash and the character.
        items(cast) { actor ->
            Text("${actor.name} — ${actor.character}", modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp), style = text)
        }
    }
}
