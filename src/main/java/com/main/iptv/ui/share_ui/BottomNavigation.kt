/*
 * Draws a bottom tab bar of equal-width tabs, each an icon over a one-line label. BottomNavigation
 * marks a tab as selected by comparing its route with selectedTab, then hands the shared colors
 * and spacing to BottomNavigationItem. Taps report the tapped item through onClick, and the bar
 * keeps no selection state, so the caller must pass a new selectedTab for the highlight to move.
 */
package com.main.iptv.ui.share_ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.compose_utils.Spacer
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.share_entities.bottom_navigation.BottomNavItem
import com.main.iptv.base.theme.ThemeValues

@Composable
fun BottomNavigation(
    modifier: Modifier = Modifier,
    items: List<BottomNavItem>,
    selectedTab: BottomNavItem,
    spacing: Dp = 10.dp,
    labelSpacing: Dp = 2.dp,
    colors: ItemColors = ItemColors(
        selectedTextColor = ThemeValues.colors.accentColor,
        selectedIconColor = ThemeValues.colors.accentColor,
        unselectedTextColor = ThemeValues.colors.hintColor,
        unselectedIconColor = ThemeValues.colors.hintColor
    ),
    onClick: (BottomNavItem) -> Unit
) {
    // spacedBy puts gaps only between tabs: four tabs at 10.dp spend 30.dp on gaps and split the
    // rest of the width.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Selection is by route equality, so a selectedTab absent from items highlights nothing,
        // and items sharing a route all highlight together.
        items.forEach { item ->
            BottomNavigationItem(
                item = item,
                selected = (selectedTab.route == item.route),
                colors = colors,
                labelSpacing = labelSpacing,
                onClick = { onClick(it) }
            )
        }
    }
}

/**
 * Declared on RowScope so it can use weight, which ties it to a Row such as the one above.
 */
@Composable
fun RowScope.BottomNavigationItem(
    item: BottomNavItem,
    selected: Boolean,
    colors: ItemColors,
    labelSpacing: Dp,
    onClick: (BottomNavItem) -> Unit
) {
    val textColor = colors.getTextColor(selected)
    val iconColor = colors.getIconColor(selected)

    // weight(1f) gives each tab the same share of the width, and fillMaxSize stretches it to the
    // row's height so the click modifier covers the whole cell.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .weight(1f)
            .viewClick { onClick(item) },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(item.icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = iconColor
        )

        Spacer(height = labelSpacing)

        // One line with an ellipsis keeps long labels from growing the bar, so they are cut at the
        // cell width.
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(item.label),
            style = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                textAlign = TextAlign.Center,
            ),
            color = textColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
