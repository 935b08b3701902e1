/*
 * Fixes one player index so each Uri passed in goes to viewModel.updatePlayerImage for that index.
 */
package com.ixrovia.salfa.ui.theme

import android.net.Uri

import com.ixrovia.salfa.PlayersViewModel

class PlayerImageUpdate(
    private val viewModel: PlayersViewModel,
    private val index: Int
) : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
        viewModel.updatePlayerImage(index, uri)
    }
}
