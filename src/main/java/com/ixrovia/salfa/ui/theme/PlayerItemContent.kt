/*
 * Renders one entry of a lazy list of players. PlayerItemContent holds the whole list and the
 * shared view model, coroutine scope and snackbar state, and for an index wraps the entry in
 * AnimatedVisibility inside the given ColumnScope, followed by a fixed gap.
 * PlayerItemAnimatedContent runs inside that block, builds the image, name and remove callbacks
 * bound to the same index, and hands them with the player to NameItem, so all edits flow back to
 * the view model by index.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixrovia.salfa.Player
import com.ixrovia.salfa.PlayersViewModel
import kotlinx.coroutines.CoroutineScope

class PlayerItemContent(
    private val players: List<Player>,
    private val column: ColumnScope,
    private val viewModel: PlayersViewModel,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) {

    /**
     * The lazyItemScope argument is not used; i must be a valid index into players, or players[i]
     * throws.
     */
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        i: Int
    ) {
        val player = players[i]
        // visible is fixed at true, so nothing in this call ever hides the entry or triggers the
        // shrink-and-fade exit.
        column.AnimatedVisibility(
            visible = true,
            enter = fadeIn(initialAlpha = 0f) + expandVertically(),
            exit = shrinkVertically() + fadeOut(targetAlpha = 0f)
        ) {
            // The content object is built and invoked at once, with the block's
            // AnimatedVisibilityScope passed as its argument.
            PlayerItemAnimatedContent(
                viewModel = viewModel,
                player = player,
                index = i,
                players = players,
                coroutineScope = coroutineScope,
                snackbarHostState = snackbarHostState
            )(this)
        }
        // The spacer is outside the animated block, so it is not faded or resized with the entry.
        Spacer(modifier = Modifier.height(10.dp))
    }
}

class PlayerItemAnimatedContent(
    private val viewModel: PlayersViewModel,
    private val player: Player,
    private val index: Int,
    private val players: List<Player>,
    private val coroutineScope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Callbacks are recreated on each recomposition and capture the index rather than the
        // player, so they act on whatever entry is at that position when invoked.
        val playerImageUpdate = PlayerImageUpdate(viewModel, index)
        val playerNameUpdate = PlayerNameUpdate(viewModel, index)
        // The full list is passed so removal can check how many players exist before deleting.
        val removePlayerOrWarn = RemovePlayerOrWarn(players, viewModel, index, coroutineScope, snackbarHostState)
        NameItem(viewModel, player, playerImageUpdate, playerNameUpdate, removePlayerOrWarn)
    }
}
