package com.ixrovia.salfa.ui.theme

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable

import com.ixrovia.salfa.Player
import com.ixrovia.salfa.PlayersViewModel

import kotlinx.coroutines.CoroutineScope

class PlayerItemContent(
    private val viewModel: PlayersViewModel,
    private val player: Player,
    private val index: Int,
    private val players: List<Player>,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Each handler is bound to this item's index and rebuilt on every recomposition. After a
        // removal shifts positions, callbacks follow the index passed in, not the player object.
        val playerImageUpdate = PlayerImageUpdate(viewModel, index)
        val playerNameUpdate = PlayerNameUpdate(viewModel, index)
        // Receives the whole list so the minimum-player rule can be checked before deleting.
        val removePlayerOrWarn = RemovePlayerOrWarn(players, viewModel, index, coroutineScope, snackbarHostState)
        NameItem(viewModel, player, playerImageUpdate, playerNameUpdate, removePlayerOrWarn)
    }
}
