/*
 * Three states an editable text field can be in: active, inactive or error.
 */
package com.main.iptv.ui.dialogs.common

enum class EditTextFieldState {
    ACTIVE,
    INACTIVE,
    ERROR;

}
