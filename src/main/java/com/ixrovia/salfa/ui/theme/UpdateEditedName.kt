/*
 * Writes each new text value into the edited-name state, replacing it whole; nothing is reported
 * until a commit.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.MutableState

class UpdateEditedName(
    private val editedName: MutableState<String>
) : Function1<String, Unit> {

    override fun invoke(
        str: String
    ) {
        editedName.value = str
    }
}
