/*
 * Parameterless composable that shows the text the view model returns for the key "player_name".
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ixrovia.salfa.PlayersViewModel

class AddPlayerDialogNameField(
    private val viewModel: PlayersViewModel
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(viewModel.getString("player_name"))
    }
}
