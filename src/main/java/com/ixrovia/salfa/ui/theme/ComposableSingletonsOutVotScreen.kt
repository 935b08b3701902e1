/*
 * Renders OutVotScreen inside SalfaTheme through two nested private lambdas, taking its view model
 * from viewModel().
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

private val outVotScreenPreviewContent: @Composable () -> Unit = { OutVotScreen(viewModel()) }
private val outVotScreenPreview: @Composable () -> Unit = { SalfaTheme { outVotScreenPreviewContent() } }
