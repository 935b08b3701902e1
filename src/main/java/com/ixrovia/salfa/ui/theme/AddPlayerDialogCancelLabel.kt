/*
 * Renders, as a RowScope slot lambda, the text the view model returns for the key "cancel"; the
 * scope itself is unused.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.ixrovia.salfa.PlayersViewModel

class AddPlayerDialogCancelLabel(
    private val viewModel: PlayersViewModel
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(viewModel.getString("cancel"))
    }
}
