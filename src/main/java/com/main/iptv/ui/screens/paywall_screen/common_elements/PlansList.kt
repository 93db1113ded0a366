/*
 * Renders the paywall's vertical, tappable list of subscription plans and marks the entry equal to
 * the selected plan. PlansList builds one PlanItem per plan and sends taps out through
 * onPlanSelected. It keeps no selection state, so the caller must pass the chosen plan back as
 * selectedPlan before the highlight moves. PlanItem collects the plan's price flow and lays out
 * the title, price and sub-text next to an optional state icon. When the plan is flagged as best
 * value, PlanItem overlays a BestValue badge.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.R
import com.main.iptv.base.compose_ui.Dimensions
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.screens.paywall_screen.entities.PlanType

/**
 * Defaults show three plans with the lifetime plan preselected. Any plan not in the list leaves
 * every row unselected.
 */
@Composable
fun PlansList(
    modifier: Modifier = Modifier,
    plans: List<PlanType> = listOf(PlanType.LifetimeBestValue, PlanType.Week, PlanType.Month),
    selectedPlan: PlanType = PlanType.LifetimeBestValue,
    showIcons: Boolean = true,
    onPlanSelected: (PlanType) -> Unit = {},
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The last row gets no bottom gap and each other row gets 3dp. With three plans, indices 0
        // and 1 get 3dp and index 2 gets 0. With an empty list, the column draws nothing.
        plans.forEachIndexed { index, plan ->
            PlanItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .viewClick { onPlanSelected(plan) }
                    .padding(
                        bottom = if (index == plans.size - 1) 0.dp else 3.dp
                    ),
                plan = plan,
                selected = plan == selectedPlan,
                showIcon = showIcons,
            )
        }
    }
}


/**
 * Draws one plan card. The caller's modifier carries the click handler and spacing.
 */
@Composable
private fun PlanItem(
    modifier: Modifier = Modifier,
    plan: PlanType,
    selected: Boolean = false,
    showIcon: Boolean = true,
) {
    // Shows "..." until the price flow emits
    val price by remember { plan.billingItem.getPrice() }.collectAsState(initial = "...")
    // BottomEnd alignment pins the card to the bottom right of this Box. The badge is added after
    // the card, so it is drawn on top of it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.BottomEnd
    ) {
        // The fixed 80dp height keeps every card the same size whatever the text length. The
        // border switches between the accent and hint colours to show selection.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(80.dp)
                .border(
                    width = 1.dp,
                    color =
                        if (selected) ThemeValues.colors.accentColor
                        else ThemeValues.colors.hintColor,
                    shape = RoundedCornerShape(22.dp)
                )
                .padding(
                    start = 18.dp,
                    end = 16.dp,
                    top = 16.dp,
                    bottom = 18.dp
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1 makes the text column take all the width the icon leaves, which keeps
                // the icon at the card's end.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(plan.title),
                        style = TextStyle(
                            color = ThemeValues.colors.textColor,
                            fontSize = Dimensions.scaledSp(16),
                            fontWeight = FontWeight(500),
                            letterSpacing = 0.15.sp,
                            lineHeight = Dimensions.scaledSp(24)
                        )
                    )
                    // A 4dp spacer between the title and the price line.
                    Box(modifier = Modifier.height(4.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The trailing space separates the price from the sub-text. While the
                        // price flow has not emitted, this reads "... ".
                        Text(
                            text = "$price ",
                            style = TextStyle(
                                color = ThemeValues.colors.hintColor,
                                fontSize = Dimensions.scaledSp(14),
                                fontWeight = FontWeight(400),
                                letterSpacing = 0.15.sp,
                                lineHeight = Dimensions.scaledSp(21)
                            )
                        )
                        Text(
                            text = stringResource(plan.subText),
                            style = TextStyle(
                                color = ThemeValues.colors.hintColor,
                                fontSize = Dimensions.scaledSp(13),
                                fontWeight = FontWeight(400),
                                letterSpacing = 0.4.sp,
                                lineHeight = Dimensions.scaledSp(16)
                            )
                        )
                    }
                }

                // The icon swaps drawables with the selection state. It has no content
                // description, so screen readers skip it.
                if (showIcon) {
                    Image(
                        painter =
                            painterResource(
                                id = if (selected) R.drawable.ic_plan_selected
                                else R.drawable.ic_plan_unselected
                            ),
                        contentDescription = null,
                        modifier = Modifier.size(Dimensions.scaledDp(24))
                    )
                }
            }
        }
        // The badge is drawn last, so it overlaps the card.
        if (plan.isBestValue) {
            BestValue()
        }
    }
}

/**
 * Draws the badge in the accent colour.
 */
@Composable
private fun BestValue() {
    // This 97dp box is taller than the 80dp card, so the outer Box grows to it and the card sits
    // at its bottom. The badge at the top start therefore rises above the card and crosses its top
    // border. The 40dp end padding keeps it inset from the right edge.
    Box(
        modifier = Modifier
            .height(97.dp)
            .padding(end = 40.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = Modifier
                .background(
                    color = ThemeValues.colors.accentColor,
                    shape = RoundedCornerShape(10.dp)
                )
                .height(25.dp)
                .padding(
                    start = 8.dp,
                    end = 8.dp,
                    top = 4.dp,
                    bottom = 4.dp
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Unlike the card texts, this label uses fixed sp sizes rather than
            // Dimensions.scaledSp. Its colour is fixed, so it does not follow the theme.
            Text(
                text = stringResource(com.main.iptv.base.R.string.best_value),
                style = TextStyle(
                    color = Color(0xFF252730),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.15.sp,
                    lineHeight = 24.sp
                ),
            )
        }
    }
}
