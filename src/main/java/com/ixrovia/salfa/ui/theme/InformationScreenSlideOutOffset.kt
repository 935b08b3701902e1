/*
 * Negates its argument, so 300 becomes -300, for sliding out.
 */
package com.ixrovia.salfa.ui.theme

private fun InformationScreenSlideOutOffset(offset: Int) = -offset
