/*
 * Builds the app's Material 3 Typography by copying each of the fifteen default styles it lists
 * and changing only the font family to Roboto, so sizes, weights, line heights and spacing stay
 * Material's.
 */
package unnamed

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.main.iptv.base.R

/** The app's text styles: Material's defaults in the app's Roboto family. */
fun themeTypography(): Typography {
    // Each weight maps to its own font file, so a style's fontWeight picks that file; Thin through
    // ExtraBold are covered, but Black is not.
    val roboto = FontFamily(
        Font(R.font.roboto_thin, FontWeight.Thin),
        Font(R.font.roboto_light, FontWeight.Light),
        Font(R.font.roboto_regular, FontWeight.Normal),
        Font(R.font.roboto_medium, FontWeight.Medium),
        Font(R.font.roboto_semibold, FontWeight.SemiBold),
        Font(R.font.roboto_bold, FontWeight.Bold),
        Font(R.font.roboto_extrabold, FontWeight.ExtraBold),
    )
    // Typography() with no arguments supplies the default styles copied below; a new font family
    // and typography are built on every call.
    val base = Typography()
    return Typography(
        displayLarge = base.displayLarge.copy(fontFamily = roboto),
        displayMedium = base.displayMedium.copy(fontFamily = roboto),
        displaySmall = base.displaySmall.copy(fontFamily = roboto),
        headlineLarge = base.headlineLarge.copy(fontFamily = roboto),
        headlineMedium = base.headlineMedium.copy(fontFamily = roboto),
        headlineSmall = base.headlineSmall.copy(fontFamily = roboto),
        titleLarge = base.titleLarge.copy(fontFamily = roboto),
        titleMedium = base.titleMedium.copy(fontFamily = roboto),
        titleSmall = base.titleSmall.copy(fontFamily = roboto),
        bodyLarge = base.bodyLarge.copy(fontFamily = roboto),
        bodyMedium = base.bodyMedium.copy(fontFamily = roboto),
        bodySmall = base.bodySmall.copy(fontFamily = roboto),
        labelLarge = base.labelLarge.copy(fontFamily = roboto),
        labelMedium = base.labelMedium.copy(fontFamily = roboto),
        labelSmall = base.labelSmall.copy(fontFamily = roboto),
    )
}
