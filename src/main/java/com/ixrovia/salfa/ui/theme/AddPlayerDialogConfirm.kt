/*
 * Confirm action that passes the shared name to onAdd, trimmed, and ignores empty or
 * whitespace-only names.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.MutableState

class AddPlayerDialogConfirm(
    private val onAdd: (String) -> Unit,
    private val name: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (name.value.isNotBlank()) {
            // Example: "  Ann " is passed as "Ann".
            onAdd(name.value.trim())
        }
    }
}
