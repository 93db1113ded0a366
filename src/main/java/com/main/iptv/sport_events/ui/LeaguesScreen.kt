/*
 * Shows the leagues of one sport under a toolbar and a search box, and lets the user open the
 * events of one league or of all of them. LeaguesScreen gets the league flow from SportViewModel
 * and collects it, starting from ApiCall.Loading. It then shows a list, ErrorView or LoadingView,
 * depending on which ApiCall case is current. Each tap clears the view model's search text before
 * it navigates to the event screen, passing the sport id and a league id. The premium flow from
 * BillingHelperWrapper only decides whether an extra gap follows the all-events row.
 */
package com.main.iptv.sport_events.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.main.iptv.base.SupremoKey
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
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.sport_events.R
import com.main.iptv.sport_events.SportViewModel
import com.main.iptv.sport_events.domain.entities.ApiCall
import com.main.iptv.sport_events.domain.entities.data.LeaguesUi
import com.main.iptv.sport_events.domain.entities.events_data.LeagueItemUI

import org.koin.compose.koinInject

@Composable
fun LeaguesScreen(sportId: Int, sportName: String) {

    val viewModel = koinInject<SportViewModel>()
    // remember has no key, so getLeagues is called once while the screen stays composed, and
    // recompositions reuse that flow even if sportId changes.
    val leaguesFlow = remember { viewModel.getLeagues(sportId) }
    // The Loading initial value means the first frame shows the spinner until the flow emits.
    val leaguesUI = leaguesFlow.collectAsState(initial = ApiCall.Loading)
    val navigation = koinInject<AppNavigation>()
    val searchState = viewModel.searchState.collectAsState()
    val billingWrapper = koinInject<BillingHelperWrapper>()
    // The flow is remembered so collectAsState keeps one subscription, and collectAsState without
    // an initial value reads the StateFlow's current value.
    val premiumState = remember { billingWrapper.isPremUserFlow() }.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Toolbar(sportName, R.drawable.ic_go_back, { navigation.backPress() }, com.main.iptv.base.R.drawable.ic_info) {
            NavNames.INSTRUCTION_SCREEN.navigate()
        }

        DpPadding(8)
        DpPaddingH(16) {
            SearchView(
                text = searchState.value,
                textChange = { viewModel.search(it) }
            )
        }
        // weight(1f) gives the Box all the height left under the toolbar and search box, and the
        // list, error and loading views fill it.
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            when (leaguesUI.value) {
                is ApiCall.Success -> {
                    // The explicit cast is needed because leaguesUI.value is a property read,
                    // which Kotlin will not smart-cast from the when branch.
                    val leaguesList =
                        (leaguesUI.value as ApiCall.Success<LeaguesUi>).data.data

                    // The 100dp bottom padding lets the last rows scroll up past the area where
                    // BannerView is drawn over the list.
                    LazyColumn(modifier = Modifier.fillMaxSize(),  contentPadding = PaddingValues(bottom = 100.dp)) {
                        item {
                            Spacer(modifier = Modifier.height(8.dp))

                        }
                        // A row made on the spot rather than taken from the data; it puts -1 in
                        // the league id, and its click sends -1 as the second navigation argument,
                        // where real rows send their own id.
                        item {
                            LeagueItem(
                                ui = LeagueItemUI(
                                    sportId,
                                    stringResource(R.string.all_events),
                                    -1
                                ),
                                click = {
                                    viewModel.search("")
                                    NavNames.SPORT_EVENT_SCREEN.navigate(
                                        sportId.toString(),
                                        (-1).toString()
                                    )
                                }
                            )
                        }
                        // Only users whose premium state is false get a 20dp gap after the
                        // all-events row.
                        if (!premiumState.value){
                            item {
                                Spacer(modifier = Modifier.height(20.dp))
                            }
                        }
                        // The click lambda captures index and reads leaguesList[index].id when
                        // tapped, so each row navigates with its own league id.
                        items(leaguesList.size) { index ->
                            LeagueItem(
                                ui = leaguesList[index],
                                click = {
                                    viewModel.search("")
                                    NavNames.SPORT_EVENT_SCREEN.navigate(
                                        sportId.toString(),
                                        leaguesList[index].id.toString()
                                    )
                                }
                            )
                        }

                    }
                }

                is ApiCall.Error -> {
                    ErrorView()
                }

                // Loading is matched without "is" because it is a single object, unlike Success
                // and Error.
                ApiCall.Loading -> {
                    LoadingView()
                }
            }

            // BannerView is placed last in the Box, so it is drawn on top of the list at the
            // bottom edge.
            BannerView(Modifier.align(Alignment.BottomCenter))
            BottomSpacer()
        }

    }
}


@Composable
fun LeagueItem(
    ui: LeagueItemUI,
    click: () -> Unit
) {
    // The outer padding comes before background, so it leaves a gap between cards. The rounded
    // background then covers the 60dp-high row, and the inner 18dp padding insets the text from
    // the card edges.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 7.dp)
            .background(ThemeValues.colors.onBackgroundColor, RoundedCornerShape(22.dp))
            .height(60.dp)
            .padding(horizontal = 18.dp).viewClick(supremoKey = SupremoKey.INTER_PRESCREEN) { click() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the name all the width the chevron doesn't use, keeping the chevron at
        // the right; long names are cut after two lines.
        Text(modifier = Modifier.weight(1f), text = ui.name, maxLines = 2)
        Image(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = "lg_next"
        )
    }
}

@Composable
fun ErrorView() {
    // Fills the space it is given and centres one error text, with no retry action.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(stringResource(R.string.error))
    }
}

@Composable
fun LoadingView() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The spinner uses the theme accent color at 80% alpha.
        CircularProgressIndicator(color = ThemeValues.colors.accentColor.copy(alpha = 0.8f))
    }
}
