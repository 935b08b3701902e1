/*
 * Wraps a delete callback as a no-argument function that forwards each call.
 */
package com.ixrovia.salfa.ui.theme

class DeleteItemAction(
    private val onDeleteClicked: () -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onDeleteClicked()
    }
}
