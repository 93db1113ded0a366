/*
 * Shows a dropdown of four movie sort choices and checks the one currently held by the injected
 * MoviesRepository's sortFlow. FilterDropDownMenu reads that flow as Compose state, so the check
 * mark follows each new value. Each item passes its Sort to selectAction and then calls
 * onDismissRequest to close the menu. DropDownMenuItem draws one row with either a check icon or a
 * blank box of the same size. DropDownLine draws the 1dp divider placed after every item, the last
 * one included.
 */
package com.main.iptv.ui.screens.movie_rating.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.movie_rating.R
import com.main.iptv.movie_rating.api.data.titles.Sort
import com.main.iptv.movie_rating.repository.MoviesRepository
import org.koin.compose.koinInject

@Composable
fun FilterDropDownMenu(
    expanded: Boolean,
    offset: DpOffset,
    selectAction: (Sort) -> Unit,
    onDismissRequest: () -> Unit,
) {

    // The repository comes from Koin and is only read here. The choice goes out through
    // selectAction, so the check mark moves only if the caller's action ends up changing sortFlow.
    val moviesRepository = koinInject<MoviesRepository>()
    // collectAsState subscribes while this menu is in composition, and each emission recomposes
    // the items below.
    val filterState = moviesRepository.sortFlow.collectAsState()

    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        offset = offset
    ) {
        Column(
            modifier = Modifier.background(
                color = ThemeValues.colors.onBackgroundColor2,
                RoundedCornerShape(16.dp)
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each item compares its own Sort with the current value. For example, if sortFlow
            // holds YEAR_NEWEST, only the third row gets selected = true and shows the check.
            DropDownMenuItem(
                text = stringResource(R.string.rating_ascending),
                selected = filterState.value == Sort.RATING_ASCENDING
            ) {
                // The choice is reported before the menu is dismissed. Tapping the sort that is
                // already checked still calls selectAction.
                selectAction(Sort.RATING_ASCENDING)
                onDismissRequest()
            }
            DropDownLine()
            DropDownMenuItem(
                text = stringResource(R.string.rating_descending),
                selected = filterState.value == Sort.RATING_DESCENDING
            ) {
                selectAction(Sort.RATING_DESCENDING)
                onDismissRequest()
            }
            DropDownLine()
            DropDownMenuItem(
                text = stringResource(R.string.year_newest),
                selected = filterState.value == Sort.YEAR_NEWEST
            ) {
                selectAction(Sort.YEAR_NEWEST)
                onDismissRequest()
            }
            DropDownLine()
            DropDownMenuItem(
                text = stringResource(R.string.year_oldest),
                selected = filterState.value == Sort.YEAR_OLDEST
            ) {
                selectAction(Sort.YEAR_OLDEST)
                onDismissRequest()
            }
            DropDownLine()
        }
    }
}

@Composable
fun DropDownMenuItem(
    text: String,
    selected: Boolean = false,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxHeight()
            .padding(horizontal = 8.dp)
            .height(50.dp)
            .viewClick(action = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both branches take up the same width, so the labels stay lined up whichever row is
        // checked.
        if (selected) {
            // A null contentDescription treats the check icon as decorative for accessibility
            // services.
            Image(painter = painterResource(com.main.iptv.R.drawable.ic_filter_check), contentDescription = null)
        } else {
            // Placeholder keeping the text aligned when the check icon is absent
            Box(modifier = Modifier.width(24.dp).height(24.dp))
        }
        // fillMaxWidth makes the label take the rest of the row after the icon slot.
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            text = text,
            color = ThemeValues.colors.textColor
        )
    }
}

@Composable
fun DropDownLine() {
    // The divider uses backgroundColor, which differs from the menu's onBackgroundColor2 fill, so
    // it shows as a thin separating line.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(ThemeValues.colors.backgroundColor)
    )
}
