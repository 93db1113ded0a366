/*
 * Draws a single-line text input inside a bordered box, with an optional password toggle icon, an
 * error icon, and an error message below. The caller owns all of the state. The shown text, the
 * border state, the error flag and password visibility all come in as parameters, and user actions
 * go out only through textChange and onPasswordIconClick. The border colour is animated from the
 * state parameter, while the alert icon and message follow isError, so the caller must keep state
 * and isError in step.
 */
package com.main.iptv.ui.dialogs.common

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.AnimateAppearance
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues

/**
 * The field is controlled: a typed character appears only if the caller passes the new string back
 * as text after textChange, otherwise the old value stays on screen. The errorText default is read
 * from a string resource during composition, so callers that pass nothing get that message.
 */
@Composable
fun EditText(
    text: String,
    isError: Boolean = false,
    state : EditTextFieldState = EditTextFieldState.INACTIVE,
    isPassword: Boolean = false,
    passwordVisible: Boolean = false,
    placeHolder: String,
    errorText: String = stringResource(R.string.please_enter_link_with_channels),
    onPasswordIconClick: () -> Unit = {},
    textChange: (String) -> Unit) {


    // The transition follows state across recompositions, so switching from INACTIVE to ERROR
    // animates from the colour currently shown instead of jumping.
    val transition = updateTransition(
        targetState = state,
        label = "errorTransition"
    )
    // On each state change the border colour blends over 200 ms toward the colour chosen below.
    val color by transition.animateColor(
        label = "animate transitionY",
        transitionSpec = { tween(200) }
    ) { state ->
        when (state) {
            // Every enum value has a branch, so this when is exhaustive, and adding a new state
            // will not compile until it gets a colour here.
            EditTextFieldState.ERROR -> ThemeValues.colors.errorColor
            EditTextFieldState.INACTIVE -> ThemeValues.colors.hintColor2
            EditTextFieldState.ACTIVE -> ThemeValues.colors.graySuitColor
        }
    }

    Column {
        // The theme fixes the box height, and the 1.5 dp border is drawn with the animated colour
        // and the theme shape.
        Box(modifier = Modifier
                .fillMaxWidth()
                .height(ThemeSize.editTextSize)
                .border(1.5.dp, color, ThemeSize.editTextShape)
        ) {
            // The text field's weight(1F) gives it all the width left after the trailing 24 dp
            // icons.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 16.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Masking applies only when isPassword is true and passwordVisible is false. For
                // example, isPassword=true with passwordVisible=true shows plain text.
                BasicTextField(
                    value = text,
                    onValueChange = {
                        textChange(it)
                    },
                    modifier = Modifier
                        .weight(1F)
                        .padding(bottom = 2.dp)
                        .onFocusChanged {},
                    singleLine = true,
                    maxLines = 1,
                    visualTransformation = if (isPassword && !passwordVisible) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
                    textStyle = TextStyle(
                        color = ThemeValues.colors.textColor,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400)
                        ,
                        letterSpacing = 0.4.sp,
                        lineHeight = 16.sp,
                    ),
                    cursorBrush = SolidColor(ThemeValues.colors.accentColor), // Customize the cursor color
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 3.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The placeholder is drawn in the same CenterStart box as
                            // innerTextField, so it sits under the cursor. It vanishes once text
                            // has one character. Its style (14 sp) differs from the typed text (12
                            // sp).
                            if (text.isEmpty()) {
                                // Show the placeholder text when the text is empty
                                androidx.compose.material3.Text(
                                    text = placeHolder,
                                    style = TextStyle(
                                        color = ThemeValues.colors.hintColor,
                                        fontSize = 14.sp,
                                        letterSpacing = 0.15.sp,
                                        lineHeight = 21.sp
                                    )
                                )
                            }
                            // innerTextField must be invoked inside decorationBox, or the editable
                            // text and cursor are not drawn at all.
                            innerTextField()
                        }
                    }
                )
                // The eye icon is hidden while isError is true, so the alert icon takes its place
                // rather than both showing together.
                if(isPassword && !isError) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_show_password),
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(1.dp)
                            .size(24.dp)
                            .clickable {
                                // The click only reports the tap. The mask changes only when the
                                // caller flips passwordVisible in response.
                                onPasswordIconClick()
                            },
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(color = ThemeValues.colors.hintColor4)
                    )
                }
                // The red-tinted alert icon is passed to AnimateAppearance with isError as its
                // visible flag.
                AnimateAppearance(visible = isError) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_alert),
                        contentDescription = "alert icon",
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(1.dp)
                            .size(24.dp),
                        colorFilter = ColorFilter.tint(color = ThemeValues.colors.errorColor)
                    )
                }
            }
        }
        DpPaddingV(vertical = 1)
        // The error message below the box uses the same isError flag as the icon, so the two
        // appear and disappear together.
        AnimateAppearance(isError) {
            Text(
                text = errorText,
                style = TextStyle(
                    color = ThemeValues.colors.errorColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.4.sp,
                    lineHeight = 16.sp
                )
            )
        }
        // This trailing spacing is applied whether or not the error message is shown.
        DpPaddingV(vertical = 7)
    }
}
