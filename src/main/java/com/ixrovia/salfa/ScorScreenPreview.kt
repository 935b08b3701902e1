package com.ixrovia.salfa

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.viewmodel.compose.viewModel
import com.ixrovia.salfa.ui.theme.SalfaTheme

/**
 * Renders ScorScreen for the IDE preview, using the default viewModel() instance and a no-op exit
 * handler.
 */
@Preview(showBackground = true)
@Composable
fun ScorScreenPreview() {
    SalfaTheme {
        ScorScreen(
            viewModel = viewModel(),
            onExitGame = {}
        )
    }
}
