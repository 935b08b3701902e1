/*
 * Fixes one player index so each new name passed in goes to viewModel.updatePlayerName for that
 * index.
 */
package com.ixrovia.salfa.ui.theme

import com.ixrovia.salfa.PlayersViewModel

class PlayerNameUpdate(
    private val viewModel: PlayersViewModel,
    private val index: Int
) : (String) -> Unit {
    override fun invoke(newName: String) {
        viewModel.updatePlayerName(index, newName)
    }
}
