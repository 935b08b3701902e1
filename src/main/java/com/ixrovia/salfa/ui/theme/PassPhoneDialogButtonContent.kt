/*
 * Draws the pass-phone dialog's button label as white text, which the view model looks up under
 * the "i_have_the_phone" key.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.ixrovia.salfa.PlayersViewModel

@Composable
fun RowScope.PassPhoneDialogButtonContent(viewModel: PlayersViewModel) {
    Text(viewModel.getString("i_have_the_phone"), color = Color.White)
}
