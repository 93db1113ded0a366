/*
 * Shows a contact form for sending an email and a description. ContactUsScreen looks up a
 * ContactUsViewModel in mapHolder under an id built from its position in the composition; if none
 * is found, it injects one from the current Koin scope and stores it. It then exposes the model
 * through LocalContactUsViewModel to ContactUsContent. The content collects the model's text and
 * error flows, sends each edit back through changeEmailText or changeDescriptionText, and calls
 * sendEmail from the Send button. Only when that call returns true does it show a toast and
 * navigate back.
 */
package com.main.iptv.ui.screens.contact_us_screen

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.currentCompositeKeyHash
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.BottomSpacer
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.getViewModelFromHolder
import com.main.iptv.base.compose_utils.mapHolder
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.EditState
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.share_ui.AppEditText
import com.main.iptv.ui.share_ui.Toolbar

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.compose.currentKoinScope
import org.koin.compose.koinInject

/**
 * This local has no usable default, so reading it outside the provider set up by ContactUsScreen
 * throws IllegalStateException.
 */
val LocalContactUsViewModel = staticCompositionLocalOf<ContactUsViewModel> {
    throw IllegalStateException("No ViewModel provided")
}

@Composable
fun ContactUsScreen() {
    val koinScope = currentKoinScope()
    // The composite key hash is written in base 36, so a hash of 35 becomes "z" and the id becomes
    // "default_z". This ties the cached model to this call site in the composition.
    val viewModelKey = currentCompositeKeyHash.toString(36)
    val viewModelId = "default_$viewModelKey"
    // remember runs the holder lookup once per composition entry, and the result is null when
    // mapHolder has no model for this id.
    var viewModel = remember { getViewModelFromHolder<ContactUsViewModel>(viewModelId) }
    // If the holder had no model, one is injected from the Koin scope captured above and stored
    // under the same id, so later lookups with that id can find it.
    if (viewModel == null) {
        viewModel = koinInject<ContactUsViewModel>(scope = koinScope)
        mapHolder[viewModelId] = viewModel
    }

    // Any composable inside this block, including ContactUsContent's default model parameter,
    // receives the model chosen above.
    CompositionLocalProvider(
        LocalContactUsViewModel provides viewModel
    ) {
        ContactUsContent()
    }
}

@Composable
fun ContactUsContent(
    navigation : AppNavigation = koinInject(),
    model : ContactUsViewModel = LocalContactUsViewModel.current
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // collectAsState turns each flow into state, so a new email, description or error value
    // recomposes the fields below.
    val emailText = model.emailTextState.collectAsState()
    val descriptionText = model.descriptionTextState.collectAsState()
    val emailStateError = model.emailErrorState.collectAsState()
    val descriptionStateError = model.descriptionErrorState.collectAsState()

    Column(
        Modifier
            .fillMaxSize()
            .viewClick { focusManager.clearFocus() }
            .background(ThemeValues.colors.backgroundColor),
        Arrangement.Top,
        Alignment.CenterHorizontally
    )
    {
        Toolbar(stringResource(R.string.contact_us), R.drawable.ic_chevron_left,{ navigation.backPress() })

        Column(
            Modifier.padding(start = 12.dp, end = 12.dp).fillMaxWidth(), Arrangement.Top, Alignment.Start
        ){
            DpPaddingV(12)
            Text(
                text = stringResource(R.string.email),
                style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.15.sp,
                    lineHeight = 24.sp
                )
            )

            DpPaddingV(6)

            // The error flag is true for every EditState except IDLE, so any non-idle email state
            // marks the field.
            AppEditText(
                emailText.value,
                emailStateError.value != EditState.IDLE,
                stringResource(R.string.incorrect_email),
                stringResource(R.string.enter_new_email),
                { model.changeEmailText(it) }, R.drawable.ic_mail
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = stringResource(R.string.description),
                style = TextStyle(
                    color = ThemeValues.colors.textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.15.sp,
                    lineHeight = 24.sp
                )
            )

            Spacer(modifier = Modifier.height(6.dp))

            Text(
                text = stringResource(R.string.please_describe_your_problem_more_detailed_that_we_will_be_able_to_help_you),
                style = TextStyle(
                    color = ThemeValues.colors.hintColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.4.sp,
                    lineHeight = 16.sp
                )
            )

            DpPaddingV(6)

            // This field takes no icon (null) and is multiline with a fixed height of 140 dp.
            AppEditText(
                descriptionText.value,
                descriptionStateError.value != EditState.IDLE,
                stringResource(R.string.please_describe_your_problem),
                stringResource(R.string.text),
                { model.changeDescriptionText(it) }, null, isMultiline = true,
                height = 140.dp
            )
        }
        // The weighted spacer takes up the leftover height, which pushes the Send button toward
        // the bottom of the column.
        Spacer(modifier = Modifier.weight(1f))

        Box(
            modifier = Modifier
                .width(264.dp)
                .height(54.dp)
                .background(ThemeValues.colors.accentColor, RoundedCornerShape(16.dp))
                .viewClick(debounceTime = 500L) {
                    // The toast and back navigation happen only when sendEmail returns true; on
                    // false the screen stays as it is.
                    if (model.sendEmail()){
                        // The coroutine runs in the composition's scope, so it is cancelled if
                        // this content leaves composition before the 400 ms delay ends.
                        scope.launch {
                            delay(400)
                            Toast.makeText(context, context.getString(R.string.email_was_sent), Toast.LENGTH_SHORT).show()
                            navigation.backPress()
                        }
                    }
                }
                .padding(start = 21.dp, end = 21.dp),
            contentAlignment = Alignment.Center,
        )
        {
            // The label colour is a fixed value, not a theme value, so it does not change with
            // ThemeValues.
            Text(
                text = stringResource(R.string.send),
                style = TextStyle(
                    color = Color(0xFF252730),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.15.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center,
                )
            )
        }

        // This adds 22 dp of space under the button, ahead of the shared bottom spacer.
        DpPaddingV(22)
        BottomSpacer()
    }
}
