/*
 * Shows a sport's upcoming events as a paged, searchable list of cards. EventScreen keeps the
 * loaded events, the current page, the last page and the call state, all remembered under the view
 * model's search text, so a new text starts them all over. One effect, keyed by text and page,
 * fetches that page from the view model and appends it. A hidden item at the end of the list moves
 * to the next page once each batch is shown, which restarts that effect. EventItem draws one card
 * and reads the event's reminder from the view model to pick the bell icon.
 */
package com.main.iptv.sport_events.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.compose_ui.SearchView
import com.main.iptv.base.compose_ui.Toolbar
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.supremo.BannerView
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.sport_events.R
import com.main.iptv.sport_events.SportViewModel
import com.main.iptv.sport_events.domain.entities.ApiCall
import com.main.iptv.sport_events.domain.entities.data.event.StatusEvent
import com.main.iptv.sport_events.domain.entities.events_data.EventDataItem
import com.main.iptv.sport_events.ui.dialogs.NotificationDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Upcoming events of a sport, of one league or (leagueId -1) of all; a search text searches the
 * whole sport. Pages load one after another as the list reaches its end.
 */
@Composable
fun EventScreen(sportId: Int, leagueId: Int) {
    val viewModel = koinInject<SportViewModel>()
    val navigation = koinInject<AppNavigation>()
    // Collected as state so that typing in the search field recomposes the screen and resets the
    // remembered values below.
    val pattern by viewModel.searchState.collectAsState()
    // A new search text starts again from the first page.
    val events = remember(pattern) { mutableStateListOf<EventDataItem>() }
    var page by remember(pattern) { mutableStateOf(1) }
    var lastPage by remember(pattern) { mutableStateOf(1) }
    var state by remember(pattern) { mutableStateOf<ApiCall<Unit>>(ApiCall.Loading) }

    // Runs on first composition and again whenever the search text or the page changes; a text
    // change also cancels a fetch still in flight.
    LaunchedEffect(pattern, page) {
        // Leaving Success hides the trailing page item below, so no further page is asked for
        // while this one loads; rows already loaded stay on screen.
        state = ApiCall.Loading
        // Only the first value of getEvent's flow is used, and any value other than Success,
        // Loading included, is treated as an error.
        when (val call = viewModel.getEvent(sportId, leagueId, page).first()) {
            is ApiCall.Success -> {
                // Ids already in the list are skipped, since the list below keys rows by id and
                // duplicate keys are not allowed; for example, page 1 with ids 5 and 6 and then
                // page 2 with ids 6 and 7 appends only 7.
                events.addAll(call.data.data.filter { item -> events.none { it.id == item.id } })
                // Without meta the last page is the current one, so paging stops here.
                lastPage = call.data.meta?.lastPage ?: page
                state = ApiCall.Success(Unit)
            }
            else -> state = ApiCall.Error
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor)
    ) {
        Toolbar(stringResource(R.string.events), R.drawable.ic_go_back, { navigation.backPress() }, com.main.iptv.base.R.drawable.ic_info) {
            NavNames.INSTRUCTION_SCREEN.navigate()
        }
        DpPadding(8)
        DpPaddingH(16) {
            SearchView(text = pattern, textChange = { viewModel.search(it) })
        }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            when {
                // The full-screen error and loading views show only while nothing is loaded; a
                // failed later page keeps the list and, because state is not Success, asks for no
                // further page.
                state is ApiCall.Error && events.isEmpty() -> ErrorView()
                state is ApiCall.Loading && events.isEmpty() -> LoadingView()
                else -> LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(top = 8.dp, bottom = 100.dp)) {
                    items(events, key = { it.id }) { EventItem(it, viewModel) }
                    // Reaching the end asks for the next page while there is one.
                    if (state is ApiCall.Success && page < lastPage) {
                        // This item is composed only when scrolled into view; its effect, keyed by
                        // the list size, raises page once per appended batch, which reruns the
                        // fetch above, e.g. page 1 of 3 becomes page 2.
                        item { LaunchedEffect(events.size) { page++ } }
                    }
                }
            }
            // The banner is drawn over the bottom of the list; the list's 100 dp bottom padding
            // lets its last rows scroll up past it.
            BannerView(Modifier.align(Alignment.BottomCenter))
            BottomSpacer()
        }
    }
}

/**
 * One event card: the league name and reminder bell, the match title, the start date and time, and
 * a status badge when the status is known.
 */
@Composable
fun EventItem(item: EventDataItem, viewModel: SportViewModel) {
    val navigation = koinInject<AppNavigation>()
    val scope = rememberCoroutineScope()
    // remember keyed by id keeps the same flow across recompositions, so collection is not
    // restarted; null, the initial value, shows the bell as off.
    val notification by remember(item.id) { viewModel.getEventNotification(item.id) }.collectAsState(initial = null)
    // getStatusByString gives null for an unknown status, and then no badge is drawn.
    val status = StatusEvent.getStatusByString(item.status)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 7.dp)
            .background(ThemeValues.colors.onBackgroundColor, RoundedCornerShape(22.dp))
            .padding(horizontal = 18.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = item.league?.name ?: stringResource(R.string.league_def),
                modifier = Modifier.weight(1f),
                color = ThemeValues.colors.hintColor3,
                fontSize = 12.sp,
                maxLines = 1
            )
            // The bell shows whether a reminder is set and opens the lead-time choice.
            Image(
                painter = painterResource(if (notification != null) R.drawable.ic_icon_notification_on else R.drawable.ic_icon_notification),
                contentDescription = "reminder",
                modifier = Modifier
                    .size(28.dp)
                    .viewClick { scope.launch { navigation.showAndroidDialog { NotificationDialog(item) } } }
            )
        }
        DpPadding(6)
        // Missing team names are left out, so home "A" with no away team gives "A"; with neither
        // name the event's own name is shown.
        Text(
            text = listOfNotNull(item.homeTeam.name, item.awayTeam.name).joinToString(" - ").ifEmpty { item.name },
            color = ThemeValues.colors.textColor,
            fontWeight = FontWeight.Bold
        )
        DpPadding(8)
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Image(painterResource(R.drawable.ic_calendar), null, Modifier.size(16.dp))
            DpPaddingH(4)
            Text(item.startAtDate.orEmpty(), color = ThemeValues.colors.textColor, fontSize = 13.sp)
            DpPaddingH(12)
            Image(painterResource(R.drawable.ic_event_time), null, Modifier.size(16.dp))
            DpPaddingH(4)
            Text(item.startAtTime.orEmpty(), color = ThemeValues.colors.textColor, fontSize = 13.sp, modifier = Modifier.weight(1f))
            if (status != null) {
                // FillBounds stretches the status background to the padded size of the text.
                Text(
                    stringResource(status.text),
                    color = ThemeValues.colors.textColor,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .paint(painterResource(status.background), contentScale = ContentScale.FillBounds)
                        .padding(horizontal = 10.dp, vertical = 3.dp)
                )
            }
        }
    }
}
