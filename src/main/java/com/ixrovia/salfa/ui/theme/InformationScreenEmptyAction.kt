/*
 * Holds a private function with no parameters that does nothing.
 */
package com.ixrovia.salfa.ui.theme

private fun InformationScreenEmptyAction() {}
