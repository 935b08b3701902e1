/*
 * Keyboard action handler that commits the edited name through the callback and then leaves
 * editing mode; the keyboard scope argument is unused.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

class NameDoneAction(
    private val onNameChanged: (String) -> Unit,
    private val editedName: MutableState<String>,
    private val isEditing: MutableState<Boolean>
) : Function1<KeyboardActionScope, Unit> {

    override fun invoke(
        keyboardActionScope: KeyboardActionScope
    ) {
        onNameChanged(editedName.value)
        // Unlike the toggle action, this always sets editing to false, even if it was already off.
        isEditing.value = false
    }
}
