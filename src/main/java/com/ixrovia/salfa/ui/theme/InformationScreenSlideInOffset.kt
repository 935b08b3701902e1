/*
 * Returns its argument unchanged, as a slide-in starting offset.
 */
package com.ixrovia.salfa.ui.theme

private fun InformationScreenSlideInOffset(offset: Int) = offset
