package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * viewModel() obtains the view model from the nearest ViewModelStoreOwner, so repeated
 * recompositions reuse one instance.
 */
private val lambda1: @Composable () -> Unit = { OutVotScreen(viewModel()) }
private val lambda2: @Composable () -> Unit = { SalfaTheme { lambda1() } }
