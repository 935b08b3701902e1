/*
 * A suspending callback, given a CoroutineScope, that waits and then writes to a shared
 * MutableState flag.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Resets the back-press flag after two seconds
private class InformationScreenHideBackHint(private val backPressedOnce: MutableState<Boolean>) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // If the coroutine is cancelled during this delay, the write below never runs and the flag
        // stays true.
        delay(2000)
        backPressedOnce.value = false
    }
}
