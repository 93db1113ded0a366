/*
 * Holds the rename text and its error flag as StateFlows for the dialog. setName stores text and
 * clears the error, and validateName checks it.
 */
package com.main.iptv.ui.dialogs.rename_dialog

import com.main.iptv.base.share_entities.EditState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import org.koin.core.annotation.Factory

@Factory
class RenameDialogViewModel {

    private val _name = MutableStateFlow("")
    val name: StateFlow<String> = _name

    private val _errorState = MutableStateFlow(EditState.IDLE)
    val errorState: StateFlow<EditState> = _errorState

    fun setName(name: String){
        _name.value = name
        _errorState.value = EditState.IDLE
    }

    fun validateName(): String? {
        // The stored text stays untrimmed, and only the result is trimmed. "  " gives null and
        // ERROR, while " Jazz " gives "Jazz".
        val name = _name.value.trim().ifEmpty { null }
        _errorState.value = if (name != null)  {
            EditState.IDLE
        } else {
            EditState.ERROR
        }
        return name
    }
}
