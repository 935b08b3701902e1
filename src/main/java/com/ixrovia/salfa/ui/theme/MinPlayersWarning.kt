/*
 * Shows a snackbar with the view model's "min_players" text; run suspends, so it must be called
 * from a coroutine.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.material3.SnackbarHostState

import com.ixrovia.salfa.PlayersViewModel

class MinPlayersWarning(
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: PlayersViewModel
) {
    suspend fun run() {
        snackbarHostState.showSnackbar(viewModel.getString("min_players"))
    }
}
