/*
 * Remove action for one player: deletes the entry at index when the list holds more than three
 * players, otherwise launches a snackbar warning.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.material3.SnackbarHostState

import com.ixrovia.salfa.Player
import com.ixrovia.salfa.PlayersViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RemovePlayerOrWarn(
    private val players: List<Player>,
    private val viewModel: PlayersViewModel,
    private val index: Int,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override fun invoke() {
        // At least three players must remain; otherwise only a warning is shown.
        if (players.size > 3) {
            viewModel.removePlayer(index)
        } else {
            val minPlayersWarning = MinPlayersWarning(snackbarHostState, viewModel)
            // showSnackbar suspends, so it is launched in the scope rather than called from this
            // non-suspending callback.
            coroutineScope.launch {
                minPlayersWarning.run()
            }
        }
    }
}
