/*
 * Renders VotScreen inside SalfaTheme through two nested private lambdas, taking its view model
 * from viewModel().
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

private val votScreenPreviewContent: @Composable () -> Unit = { VotScreen(viewModel()) }
private val votScreenPreview: @Composable () -> Unit = { SalfaTheme { votScreenPreviewContent() } }
