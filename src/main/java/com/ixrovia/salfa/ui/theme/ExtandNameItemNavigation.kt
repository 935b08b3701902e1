/*
 * Acts as a () -> Unit that calls onNext when hasNext is true, otherwise onFinished.
 */
package com.ixrovia.salfa.ui.theme

class ExtandNameItemNavigation(
    private val hasNext: Boolean,
    private val onNext: () -> Unit,
    private val onFinished: () -> Unit
) : () -> Unit {

    override operator fun invoke() {
        (if (hasNext) onNext else onFinished)()
    }

}
