/*
 * Draws the label of a forward button inside a Row: an arrow icon, an 8 dp gap, then text that the
 * view model looks up by key.
 */
package com.ixrovia.salfa.ui.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixrovia.salfa.PlayersViewModel

@Composable
fun RowScope.ExtandNameItemButtonContent(
    hasNext: Boolean,
    viewModel: PlayersViewModel
) {
    Icon(Icons.Default.ArrowForward, null)
    Spacer(Modifier.width(8.dp))
    // The key is "next" while hasNext is true and "finish" otherwise, so the last item's button
    // reads as finishing.
    Text(
        text = viewModel.getString(if (hasNext) "next" else "finish"),
        fontSize = 18.sp
    )
}
