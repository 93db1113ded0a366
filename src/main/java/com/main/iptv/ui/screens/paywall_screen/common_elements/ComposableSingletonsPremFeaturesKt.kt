/*
 * Lists the premium features as a fixed column of four PremFeature rows, each pairing a drawable
 * with a string resource. Like the plan heading, the column is a stored lambda that takes a
 * BoxWithConstraintsScope, and its width comes from the scope's maxWidth helper applied to 250.dp.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.maxWidth

@Suppress("ClassName")
internal object `ComposableSingletons$PremFeaturesKt` {
  @Suppress("UNCHECKED_CAST")
  internal val lambda_1: Function3<BoxWithConstraintsScope, Composer, Int, Unit> =
      composableLambdaInstance(
          key = -1772141897,
          tracked = false
      ) @Composable { scope: BoxWithConstraintsScope ->
        Column(modifier = Modifier.width(scope.maxWidth(250.dp))) {
          // The order of these calls is the on-screen order, top to bottom, and each passes a
          // plain Modifier.
          PremFeature(Modifier, R.drawable.ic_playlists, R.string.premium_feature_1)
          PremFeature(Modifier, R.drawable.ic_screencast, R.string.premium_feature_2)
          PremFeature(Modifier, R.drawable.ic_no_ads, R.string.premium_feature_3)
          PremFeature(Modifier, R.drawable.ic_check, R.string.premium_feature_4)
        }
      } as Function3<BoxWithConstraintsScope, Composer, Int, Unit>
}
