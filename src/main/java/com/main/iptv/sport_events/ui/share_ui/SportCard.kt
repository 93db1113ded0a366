/*
 * Builds one tappable tile of fixed 140 dp height that fills the width it is given, with a 22 dp
 * rounded card background and its content centred both ways.
 */
package com.main.iptv.sport_events.ui.share_ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.main.iptv.base.compose_utils.DpPadding
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.theme.ThemeValues

/**
 * A tile of the sports grid: the sport's icon above its name.
 */
@Composable
fun SportCard(icon: Int, title: Int, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(140.dp)
            .background(ThemeValues.colors.onBackgroundColor, RoundedCornerShape(22.dp))
            .viewClick { onClick() },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // icon and title are resource ids, resolved here by painterResource and stringResource;
        // the icon is decorative, so it has no content description.
        Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(56.dp))
        DpPadding(8)
        Text(text = stringResource(title), color = ThemeValues.colors.textColor)
    }
}
