/*
 * Flips an editing flag held in shared Compose state, reporting the edited name to the callback on
 * the way out.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.MutableState

class ToggleEditingAction(
    private val onNameChanged: (String) -> Unit,
    private val isEditing: MutableState<Boolean>,
    private val editedName: MutableState<String>
) : Function0<Unit> {

    override fun invoke() {
        // Commits only when leaving edit mode; going from false to true calls nothing.
        if (isEditing.value) {
            onNameChanged(editedName.value)
        }
        isEditing.value = !isEditing.value
    }
}
