/*
 * Wraps the view model as a () -> Unit that advances the player index on each call.
 */
package com.ixrovia.salfa.ui.theme

import com.ixrovia.salfa.PlayersViewModel

class InformationScreenIncrementIndex(private val viewModel: PlayersViewModel) : () -> Unit {

    override operator fun invoke() {
        viewModel.incrementPlayerIndex()
    }
}
