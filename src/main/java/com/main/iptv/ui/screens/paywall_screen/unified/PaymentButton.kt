/*
 * Draws one selectable payment option as a rounded card. An optional full-width badge strip sits
 * on top, and below it a row holds the title and optional subtitle on the left, then the price and
 * a selection icon. Every color, font, corner radius and icon comes from the PaymentButtonStyle,
 * and checked only swaps the border color and the icon resource. The composable attaches no click
 * handling itself, so any interaction must arrive through the caller's modifier.
 */
package com.main.iptv.ui.screens.paywall_screen.unified

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.main.iptv.base.compose_utils.Spacer
import com.main.iptv.ui.screens.paywall_screen.unified.data.PaymentButtonStyle

@Composable
fun PaymentButton(
    title: String,
    modifier: Modifier = Modifier,
    price: String = "...",
    subtitle: String? = null,
    subtitleAnnotated: AnnotatedString? = null,
    badge: String? = null,
    badgeAnnotated: AnnotatedString? = null,
    checked: Boolean = false,
    style: PaymentButtonStyle = PaymentButtonStyle.default()
) {
    // The elvis operator prefers the plain String, so if both badge and badgeAnnotated are given,
    // badgeAnnotated is ignored. The merged value has neither concrete type, which is why the when
    // below smart-casts it to choose the matching Text overload.
    val usedBadge = badge ?: badgeAnnotated
    val usedSubtitle = subtitle ?: subtitleAnnotated

    // The border keeps the style's stroke width in both states and turns transparent when
    // unchecked, so selecting only changes the stroke color. Background and border share one
    // corner radius so the stroke follows the filled shape.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(style.background.color, RoundedCornerShape(style.background.cornerRadius))
            .border(
                width = style.background.strokeWidth,
                color = if (checked) style.background.strokeColor else Color.Transparent,
                shape = RoundedCornerShape(style.background.cornerRadius)
            )
    ) {
        if (usedBadge != null) {
            // Only the top corners are rounded, with the card's own radius, so the strip sits
            // flush in the card's rounded top while its square bottom edge meets the content row.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        style.badge.backgroundColor,
                        shape = RoundedCornerShape(topStart = style.background.cornerRadius, topEnd = style.background.cornerRadius)
                    )
                    .padding(horizontal = 16.dp, vertical = 7.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Both branches use identical centered badge styling and differ only in which Text
                // overload receives the value, so a styling change must be made in both.
                when (usedBadge) {
                    is String -> Text(
                        text = usedBadge,
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = style.badge.textColor,
                            fontSize = style.badge.fontSize,
                            fontWeight = style.badge.fontWeight,
                            textAlign = TextAlign.Center
                        )
                    )
                    is AnnotatedString -> Text(
                        text = usedBadge,
                        modifier = Modifier.fillMaxWidth(),
                        style = TextStyle(
                            color = style.badge.textColor,
                            fontSize = style.badge.fontSize,
                            fontWeight = style.badge.fontWeight,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }

        // defaultMinSize is applied before padding, so the 60dp minimum covers the whole row
        // including its 12dp top and bottom padding, not just the text.
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = 60.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column whatever width is left after the price and icon are
            // measured, so long titles or subtitles wrap here instead of pushing the price out of
            // view.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = style.title.textColor,
                        fontSize = style.title.fontSize,
                        fontWeight = style.title.fontWeight
                    )
                )
                // The same precedence as the badge applies: a non-null subtitle hides
                // subtitleAnnotated, and when both are null, only the title is shown.
                if (usedSubtitle != null) {
                    when (usedSubtitle) {
                        is String -> Text(
                            text = usedSubtitle,
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                color = style.subtitle.textColor,
                                fontSize = style.subtitle.fontSize,
                                fontWeight = style.subtitle.fontWeight
                            )
                        )
                        is AnnotatedString -> Text(
                            text = usedSubtitle,
                            modifier = Modifier.fillMaxWidth(),
                            style = TextStyle(
                                color = style.subtitle.textColor,
                                fontSize = style.subtitle.fontSize,
                                fontWeight = style.subtitle.fontWeight
                            )
                        )
                    }
                }
            }
            Spacer(10.dp)
            Text(
                text = price,
                style = TextStyle(
                    color = style.price.textColor,
                    fontSize = style.price.fontSize,
                    fontWeight = style.price.fontWeight,
                    textAlign = TextAlign.End
                )
            )
            Spacer(10.dp)
            // The icon resource is picked from the style by checked. A null contentDescription
            // means accessibility services do not announce the selection state.
            Image(
                painter = painterResource(
                    if (checked) style.checkbox.iconChecked else style.checkbox.iconUnchecked
                ),
                contentDescription = null
            )
        }
    }
}
