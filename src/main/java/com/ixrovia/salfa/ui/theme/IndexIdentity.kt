/*
 * Int function returning its argument unchanged, for example 4 maps to 4.
 */
package com.ixrovia.salfa.ui.theme

object IndexIdentity : (Int) -> Int {
    override fun invoke(i: Int) = i
}
