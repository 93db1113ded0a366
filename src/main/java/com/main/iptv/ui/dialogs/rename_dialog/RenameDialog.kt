/*
 * Shows a dialog for renaming a playlist, with a title, a text field backed by a
 * RenameDialogViewModel, and Cancel and Accept buttons. RenameDialog gets the model from Koin and
 * provides it through a composition local. RenameDialogContent reads that local as its default
 * argument. The content loads oldName into the model, shows the model's name and error flows, and
 * sends each edit back through setName. Accept validates the name, and only a non-blank, trimmed
 * result reaches onAccept before the dialog is closed through AppNavigation.
 */
package com.main.iptv.ui.dialogs.rename_dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.main.iptv.base.R
import com.main.iptv.base.compose_utils.DpPaddingH
import com.main.iptv.base.compose_utils.DpPaddingV
import com.main.iptv.base.compose_utils.maxWidth
import com.main.iptv.base.compose_utils.viewClick
import com.main.iptv.base.navigation.utils.AppNavigation
import com.main.iptv.base.share_entities.EditState
import com.main.iptv.base.theme.ThemeSize
import com.main.iptv.base.theme.ThemeValues
import com.main.iptv.ui.share_ui.AppButton
import com.main.iptv.ui.share_ui.AppEditText

import org.koin.compose.koinInject

@Composable
fun RenameDialog(
    oldName: String,
    onAccept: (name: String) -> Unit
){
    // The class is annotated @Factory, so Koin builds a new instance for each resolution instead
    // of handing out a shared one.
    val model: RenameDialogViewModel = koinInject()
    // Without this provider, RenameDialogContent's default model argument would fall back to the
    // error thrown by LocalRenameDialog.
    CompositionLocalProvider(
        LocalRenameDialog provides model
    ) { RenameDialogContent(oldName,onAccept = onAccept) }
}

@Composable
private fun RenameDialogContent(
    oldName: String,
    model: RenameDialogViewModel = LocalRenameDialog.current,
    onAccept: (name: String) -> Unit
){
    val navigation: AppNavigation = koinInject()
    // Keyed on oldName, so the model is seeded on the first composition and again only when
    // oldName changes. Recomposition therefore never overwrites what the user has typed. Until the
    // effect runs, the field shows the model's initial empty string.
    LaunchedEffect(oldName) {
        model.setName(oldName)
    }
    val textState = model.name.collectAsState()
    val errorState = model.errorState.collectAsState()
    BoxWithConstraints(){
        Column(
            modifier = Modifier
                .background(ThemeValues.colors.dialogBackgroundColor, RoundedCornerShape(22.dp))
                .width(maxWidth(ThemeSize.dialogMaxSize))
                .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                stringResource(R.string.rename_playlist),
                style = TextStyle(
                    color = ThemeValues.colors.textColor, fontSize = 16.sp,
                    fontWeight = FontWeight(500),
                    letterSpacing = 0.15.sp,
                    lineHeight = 24.sp)
            )
            DpPaddingV(5)
            // The error text shows only while errorState is ERROR. Each keystroke goes through
            // setName, which resets the state to IDLE, so the message clears as soon as the user
            // edits.
            AppEditText(
                textState.value,
                errorState.value == EditState.ERROR,
                stringResource(R.string.incorrect_name),
                stringResource(R.string.enter_new_name),
                {
                    model.setName(it)
                }
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ){
                AppButton(
                    modifier = Modifier.weight(1f).viewClick {
                        // Cancel closes the dialog without calling onAccept, so the edited text is
                        // dropped.
                        navigation.closeAndroidDialog()
                    },
                    backgroundColor = ThemeValues.colors.backgroundColor,
                    textColor = ThemeValues.colors.textColor,
                    title = stringResource(R.string.cancel),
                    fontSize = 15.sp,
                )
                DpPaddingH(8)
                AppButton(
                    modifier = Modifier.weight(1f).viewClick {
                        // validateName returns null for empty or whitespace-only text, which sets
                        // ERROR and keeps the dialog open. For example, "   " gives null, while "
                        // News " passes "News" to onAccept.
                        model.validateName()?.let { name ->
                            onAccept(name)
                            // The dialog closes only after onAccept returns, so the callback runs
                            // while the dialog is still shown.
                            navigation.closeAndroidDialog()
                        }
                    },
                    backgroundColor = ThemeValues.colors.accentColor,
                    textColor = Color(0xFF252730),
                    title = stringResource(R.string.accept),
                    fontSize = 15.sp,
                )
            }
        }
    }
}

/**
 * The default throws, so RenameDialogContent called outside RenameDialog fails right away instead
 * of running without a model.
 */
private val LocalRenameDialog = compositionLocalOf<RenameDialogViewModel> {
    error("No RenameDialog found!")
}
