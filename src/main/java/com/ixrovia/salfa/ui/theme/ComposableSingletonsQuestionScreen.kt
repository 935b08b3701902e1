/*
 * Shows QuestionsScreen inside SalfaTheme through nested private lambdas, after a PlayersViewModel
 * generates its question pairs.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixrovia.salfa.PlayersViewModel

private val questionsScreenPreviewContent: @Composable () -> Unit = {
  viewModel<PlayersViewModel>().also { it.generateDerangedQuestionPairs() }.let {
    QuestionsScreen(it) {}
  }
}
private val questionsScreenPreview: @Composable () -> Unit = { SalfaTheme { questionsScreenPreviewContent() } }
