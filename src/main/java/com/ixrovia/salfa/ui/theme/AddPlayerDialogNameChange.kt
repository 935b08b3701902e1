/*
 * Change callback that writes each new text value into the shared name state.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.MutableState

class AddPlayerDialogNameChange(
    private val name: MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        name.value = it
    }
}
