/*
 * Keeps one composable lambda that draws the Material filled Add icon, described as "Add player"
 * for accessibility.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

private val addPlayerIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, "Add player") }
