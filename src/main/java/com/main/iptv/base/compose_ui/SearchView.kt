/*
 * Draws a bordered, single-line search field with a tinted search icon and a placeholder, and
 * passes each edit to the caller through textChange. The caller owns the text: the field shows
 * only the value passed in, so typed characters appear once the caller recomposes with the new
 * string. Focus changes go to onFocusChange when one is given. Without one, gaining focus while
 * the PremiumNotPurchased property reads true clears focus and navigates to the unified paywall.
 */
package com.main.iptv.base.compose_ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.main.iptv.base.R
import com.main.iptv.base.app_properties.AppProperties
import com.main.iptv.base.app_properties.AppPropertiesHolder
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.appClick
import com.main.iptv.base.navigation.NavNames
import com.main.iptv.base.navigation.navigate
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues

/**
 * placeHolder defaults to the localized search string. Passing any onFocusChange, even an empty
 * lambda, turns off the built-in paywall redirect.
 */
@Composable
fun SearchView(text: String, textChange: (text: String) -> Unit, placeHolder: String = stringResource(id = R.string.search), onFocusChange: ((Boolean) -> Unit)? = null) {
    // Read here during composition because the onFocusChanged callback is not a composable scope
    // and cannot read LocalFocusManager itself.
    val focusManager = LocalFocusManager.current
    // Outer frame: fixed height from ThemeSize.editTextSize, full width, and a 1.5dp hint-colored
    // border in the theme's edit-text shape.
    Box(
        modifier = Modifier
            .height(ThemeSize.editTextSize)
            .fillMaxWidth()
            .border(1.5.dp, ThemeValues.colors.hintColor2, ThemeSize.editTextShape)

    ) {
        // Content sits 16dp in from each side and is centered vertically, so the icon and the text
        // line share one baseline row.
        Row(
            Modifier
                .fillMaxSize()
                .padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,

        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = "alert icon",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(1.dp)
                    .width(24.dp)
                    .height(24.dp),
                colorFilter = ColorFilter.tint(ThemeValues.colors.hintColor2)
            )
            DpPaddingH(horizontal = 4)
            // weight(1f) gives the field all the width left after the 24dp icon and the spacer.
            // singleLine stops it from growing taller than the fixed frame.
            BasicTextField(
                value = text,
                onValueChange = textChange,
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 2.dp)
                    .onFocusChanged { state ->
                        appClick(debounceTime = 600) {
                            // With a callback set, invoke returns Unit, which is non-null, so the
                            // run block is skipped. With no callback, the safe call yields null
                            // and the premium check runs instead.
                            onFocusChange?.invoke(state.isFocused) ?: run {
                                //if premium not purchased navigate to paywall
                                if (state.isFocused && AppPropertiesHolder.getStoreProp(AppProperties.PremiumNotPurchased::class.java).get()) {
                                    // Focus is cleared before navigating so the field does not
                                    // stay focused. A later tap focuses it again and repeats this
                                    // check.
                                    focusManager.clearFocus()
                                    NavNames.PAYWALL_UNIFIED.navigate()
                                }
                            }
                        }

                    },
                textStyle = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.4.sp,
                    lineHeight = 16.sp
                ),
                singleLine = true,
                maxLines = 1,
                cursorBrush = SolidColor(ThemeValues.colors.accentColor),
            ) { innerTextField ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(bottom = 3.dp),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The placeholder shows only while text is empty. The first typed character
                    // removes it on the next recomposition.
                    if (text.isEmpty()) Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 3.dp), contentAlignment = Alignment.CenterStart
                    ) {
                        // The placeholder uses 14sp, which is larger than the 12sp input text.
                        Text(
                            text = placeHolder, style = TextStyle(
                                color = ThemeValues.colors.hintColor2,
                                fontSize = 14.sp,
                                letterSpacing = 0.15.sp,
                                lineHeight = 21.sp
                            )
                        )
                    }
                    // Called once and after the placeholder, so the editable text and cursor are
                    // drawn on top of the hint within the same Box.
                    innerTextField()
                }
            }
        }
    }
}
