/*
 * Shows the sports as a two-column grid of cards, with a toolbar above it and a bottom banner
 * below it. The view model supplies the sport list. The billing wrapper's premium flow decides
 * whether a full-width native ad is placed at grid index 2. Tapping a card resolves its title
 * resource to text and navigates to a league route built from the sport id and that text.
 */
package com.main.iptv.sport_events.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.main.iptv.base.compose_ui.Toolbar
import com.main.iptv.base.compose_utils.getSystemBottomNavigationHeightDp
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.supremo.NativeAdView
import com.main.iptv.base.supremo.ShowBottomBannerWithSystemNavPadding
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.billing.BillingHelperWrapper
import com.main.iptv.sport_events.R as SportR
import com.main.iptv.sport_events.SportViewModel
import com.main.iptv.sport_events.domain.entities.ui.SportUI
import com.main.iptv.sport_events.ui.share_ui.SportCard
import org.koin.compose.koinInject

/**
 * The view model, navigation and billing wrapper are all taken from Koin rather than passed in.
 */
@Composable
internal fun SportScreen() {
    //scopes
    val sportViewModel = koinInject<SportViewModel>()
    //variables
    val sportsUi = sportViewModel.getSportUiList()
    val context = LocalContext.current
    val navigation: AppNavigation = koinInject()
    val billingHelper: BillingHelperWrapper = koinInject()
    // remember keeps one flow instance across recompositions, so collectAsState does not
    // resubscribe each time. A change in premium state recomposes the screen and rebuilds
    // displayItems.
    val isPremUser by remember { billingHelper.isPremUserFlow() }.collectAsState()
    //ui
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ThemeValues.colors.backgroundColor)
    ) {
        Toolbar(
            title = stringResource(SportR.string.sport_events),
            startIcon = SportR.drawable.ic_go_back,
            startIconOnClick = { navigation.backPress() },
            endIcon = com.main.iptv.base.R.drawable.ic_info,
            endIconOnClick = {
                NavNames.INSTRUCTION_SCREEN.navigate()
            }
        )

        // For non-premium users a null placeholder is inserted at index 2, which shifts every
        // later sport down by one. For example, five sports become six entries, with the ad third.
        val displayItems: List<SportUI?> = if (!isPremUser) {
            val baseList = sportsUi.toMutableList<SportUI?>()
            baseList.add(2, null) // Добавляем null (баннер) только для не-премиум
            baseList
        } else {
            sportsUi
        }

        // weight(1f) lets the grid fill the height left between the toolbar and the bottom banner.
        // The bottom padding adds the system navigation height so the last row can scroll clear of
        // it.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = getSystemBottomNavigationHeightDp() + 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The span check must use the same index as the insertion above, so the ad takes a
            // whole row. Premium users get single spans everywhere.
            items(
                count = displayItems.size,
                span = { index ->
                    if (index == 2 && !isPremUser) GridItemSpan(2) else GridItemSpan(1)
                }
            ) { index ->
                val item = displayItems[index]

                // A null entry only comes from the insertion above, so it always means the ad
                // slot.
                if (item == null) {
                    // Условие !isPremUser здесь уже выполнено, так как null есть только при !isPremUser
                    NativeAdView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(270.dp)
                    )
                } else {
                    // The title is resolved at click time. This gives a route such as
                    // SPORT_LEAGUE_SCREEN/<sportId>/<title text>.
                    SportCard(
                        icon = item.icon,
                        title = item.title,
                        onClick = {
                            val raw = context.getString(item.title)
                            navigation.navHost.navigate("SPORT_LEAGUE_SCREEN/" + item.sportId + "/" + raw)
                        }
                    )
                }
            }
        }

        // The banner is drawn after the weighted grid, so it sits at the bottom of the column.
        ShowBottomBannerWithSystemNavPadding()
    }
}
