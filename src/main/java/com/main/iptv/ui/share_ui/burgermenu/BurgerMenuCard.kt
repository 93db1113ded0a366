/*
 * Draws one burger-menu entry as a full-width 48dp row holding a theme-tinted icon, a 10dp gap and
 * a single-line title. A tap on the row passes the card's ID to onClick. The icon and title are
 * resource ids that are resolved during composition, so the card keeps no state of its own.
 */
package com.main.iptv.ui.share_ui.burgermenu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.compose_utils.Spacer
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues

/**
 * onClick defaults to a no-op, so a card built without a handler still draws but does nothing when
 * tapped.
 */
@Composable
fun BurgerMenuCard(
    item: BurgerMenuItem.MenuCard,
    onClick: (BurgerMenuItem.MenuCard.ID) -> Unit = {},
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .viewClick { onClick(item.id) },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // No content description is set, so accessibility services read only the title text. The
        // tint uses the same theme color as the title, so icon and label always match.
        Image(
            painter = painterResource(id = item.icon),
            contentDescription = null,
            modifier = Modifier.size(27.dp),
            colorFilter = ColorFilter.tint(ThemeValues.colors.textColor)
        )

        Spacer(width = 10.dp)

        // weight(1f) gives the title whatever width is left after the 27dp icon and the 10dp gap.
        // With maxLines 1, a long title is cut off with an ellipsis instead of making the 48dp row
        // taller.
        Text(
            text = stringResource(id = item.title),
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = ThemeValues.colors.textColor,
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                letterSpacing = 0.15.sp,
                lineHeight = 24.sp
            )
        )
    }
}
