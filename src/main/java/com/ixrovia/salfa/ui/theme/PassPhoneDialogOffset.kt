/*
 * Turns an animated float state into an IntOffset with y fixed at 0, truncating toward zero, so
 * 12.7 becomes 12.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

private class PassPhoneDialogOffset(private val animatedOffsetX: State<Float>) : (Density) -> IntOffset {

    override operator fun invoke(density: Density) = IntOffset(animatedOffsetX.value.toInt(), 0)
}
