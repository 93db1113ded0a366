/*
 * Draws a bordered text input whose border and prefix icon tint fade between an error color and a
 * hint color whenever isError changes. The caller owns the text: each edit goes out through
 * textChange and only shows once the caller passes it back as text. Below the box, an error
 * message and, for single-line fields, an alert icon are wrapped in AnimateAppearance keyed on the
 * same isError flag. Fixed vertical spacing follows the message.
 */
package com.main.iptv.ui.share_ui

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.AnimateAppearance
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues

/**
 * The height parameter sizes only the bordered box. The error line and spacing below it add to the
 * column's total height.
 */
@Composable
fun AppEditText(
    text:String,
    isError:Boolean = false,
    errorText:String = "",
    placeHolder:String,
    textChange:(String)->Unit,
    @DrawableRes prefixIcon:Int? = null,
    isMultiline:Boolean = false,
    height: Dp = ThemeSize.editTextSize,
){
    // One transition keyed on isError drives a 200 ms tween. Its color is shared by the border and
    // the prefix icon tint, so the two always change together.
    val transition = updateTransition(isError, label = "errorTransition")
    val color by transition.animateColor(
        transitionSpec = { tween(200) },
        label = "animate transitionY"
    ) {
        // When isError is true the target is errorColor. When it is false the target is
        // hintColor2, which is a different hint color from the placeholder's hintColor.
        if(it){
            ThemeValues.colors.errorColor
        }else{
            ThemeValues.colors.hintColor2
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The border is 1.5 dp wide, drawn in the animated color and clipped to the theme's edit
        // text shape.
        Box(modifier = Modifier
            .height(height)
            .fillMaxWidth()
            .border(
                width = 1.5.dp,
                color = color,
                shape = ThemeSize.editTextShape
            ),
            contentAlignment = Alignment.TopStart
        ) {
            Row(verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start=16.dp, end = 16.dp)) {
                // With a null prefixIcon, both the image and its 4-unit horizontal gap are
                // skipped, so the field starts right after the 16 dp row padding.
                if(prefixIcon != null){
                    Image(painter = painterResource(id = prefixIcon),
                        contentDescription ="prefix icon",
                        modifier = Modifier.width(24.dp).height(24.dp),
                        colorFilter = ColorFilter.tint(color)
                    )
                    DpPaddingH(4)
                }
                // weight(1F) gives the field whatever row width is left after the prefix icon and
                // the alert icon. singleLine and maxLines both follow isMultiline: 1 line when it
                // is false, Int.MAX_VALUE when it is true.
                BasicTextField(text, textChange, Modifier
                    .weight(1F)
                    .fillMaxHeight()
                    .padding(bottom = 2.dp)
                    .onFocusChanged {
                    },
                    textStyle = TextStyle(
                        color = ThemeValues.colors.textColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        letterSpacing = 0.4.sp,
                        lineHeight = 16.sp
                    ),
                    singleLine = !isMultiline,
                    maxLines = if (isMultiline) Int.MAX_VALUE else 1,
                    cursorBrush = SolidColor(ThemeValues.colors.accentColor),
                    decorationBox ={ innerField ->
                        Box(modifier = Modifier
                            .fillMaxSize()
                            .padding(start = 6.dp, top = if (isMultiline) 16.dp else 2.dp), contentAlignment = if (isMultiline) Alignment.TopStart else Alignment.CenterStart
                        ){
                           // The placeholder is drawn in the same Box as innerField, so the two
                           // overlap. It shows only while text is empty and disappears after the
                           // first character. It uses 14 sp, while typed text uses 12 sp.
                           if(text.isEmpty()){
                               Text(text = placeHolder, style = TextStyle(
                                   color = ThemeValues.colors.hintColor,
                                   fontSize = 14.sp,
                                   letterSpacing = 0.15.sp,
                                   lineHeight = 21.sp
                               ))
                           }
                            innerField()
                        }

                    })
                // Only single-line fields get the inline alert icon. In multiline fields the error
                // is shown by the border color and the message below.
                if(!isMultiline){
                    AnimateAppearance(isError) {
                        Image(painter = painterResource(id = R.drawable.ic_alert),
                            contentDescription ="alert icon",
                            modifier = Modifier
                                .align(Alignment.CenterVertically)
                                .padding(1.dp)
                                .width(24.dp)
                                .height(24.dp),
                            colorFilter = ColorFilter.tint( ThemeValues.colors.errorColor)
                        )
                    }
                }
            }
        }
        DpPaddingV(1)
        // The error message always uses errorColor rather than the animated color. With an empty
        // errorText it still occupies its slot.
        AnimateAppearance(isError) {
            Text(text = errorText, style = TextStyle(
                color = ThemeValues.colors.errorColor,
                fontSize = 12.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.4.sp,
                lineHeight = 16.sp
            ))
        }
        // This 7-unit gap is added whether or not an error is shown.
        DpPaddingV(7)
    }
}
