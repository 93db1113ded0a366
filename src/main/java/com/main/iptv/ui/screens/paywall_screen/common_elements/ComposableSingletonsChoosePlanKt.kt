/*
 * Builds the heading block of the plan chooser: a centred column with a large bold title and a
 * smaller explanatory line beneath it, both coloured from ThemeValues. The block is kept as a
 * single lambda value that receives a BoxWithConstraintsScope, so it must be called inside a
 * constraint-aware box, and the column's width comes from that scope's maxWidth helper applied to
 * 280.dp.
 */
package com.main.iptv.ui.screens.paywall_screen.common_elements

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.theme.ThemeValues

@Suppress("ClassName")
internal object `ComposableSingletons$ChoosePlanKt` {
  /**
   * The lambda is stored once in an object, so every caller reuses the same instance. The cast
   * presents it with the scope, Composer and Int parameters that callers invoke it with.
   */
  @Suppress("UNCHECKED_CAST")
  internal val lambda_1: Function3<BoxWithConstraintsScope, Composer, Int, Unit> =
      composableLambdaInstance(
          key = -1280575547,
          tracked = false
      ) @Composable { scope: BoxWithConstraintsScope ->
        Column(
          modifier = Modifier.width(scope.maxWidth(280.dp)),
          horizontalAlignment = Alignment.CenterHorizontally
        ) {
          // The title is 32sp at weight 700. Its 38.4sp line height is 1.2 times the font size,
          // and its 1.28sp letter spacing is 0.04 times it.
          Text(
            text = stringResource(R.string.choose_plan),
            style = TextStyle(
              color = ThemeValues.colors.textColor,
              fontSize = 32.sp,
              fontWeight = FontWeight(700),
              letterSpacing = 1.28.sp,
              textAlign = TextAlign.Center,
              lineHeight = 38.4.sp
            )
          )
          // The subtitle is smaller and regular weight. Its 24sp line height is 1.5 times its 16sp
          // size.
          Text(stringResource(R.string.purchase_premium_to_remove_ads_and_unlock_all_features),
            style = TextStyle(
              color = ThemeValues.colors.textColor,
              fontSize = 16.sp,
              fontWeight = FontWeight(400),
              letterSpacing = 0.15.sp,
              textAlign = TextAlign.Center,
              lineHeight = 24.sp
            )
          )
        }
      } as Function3<BoxWithConstraintsScope, Composer, Int, Unit>
}
