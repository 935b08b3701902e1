/*
 * Renders the end-of-round table: a title, a list with one row per entry of viewModel.players
 * showing an avatar, the name and the score, and a button that hands control back through
 * onExitGame. The title and button texts come from viewModel.getString, so their language follows
 * the view model's lookup. It keeps no state of its own and only reads the view model, so the
 * scores shown are whatever the players hold when it composes.
 */
package com.ixrovia.salfa

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Shows every player with the points of the round; the button starts a new game.
 */
@Composable
fun ScorScreen(viewModel: PlayersViewModel, onExitGame: () -> Unit) {
    // The list, title and button share one column, inset 16dp from the screen edges and centred
    // horizontally.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = viewModel.getString("players_scores"),
            color = Color(0xFF4A148C),
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        // weight(1f) gives the list only the height left between the title and the button. However
        // many players there are, the list scrolls and the button stays on screen rather than
        // being pushed below it.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 8.dp)
        ) {
            // Rows are keyed by position because no key is given. In each row, the vertical
            // padding comes before the background, so the 4dp gap falls outside the tinted card
            // and the 12dp padding falls inside it.
            items(viewModel.players) { player ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .background(Color(0xFFEDE7F6), RoundedCornerShape(16.dp))
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The clip comes before the background, so both the purple fill and a loaded
                    // photo are cut to the 48dp circle.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF5E35B1)),
                        contentAlignment = Alignment.Center
                    ) {
                        // A player with no picked photo gets their initial in the circle instead.
                        if (player.imageUri != null) {
                            // Crop fills the whole circle and trims the overflow, so a non-square
                            // photo leaves no bands.
                            AsyncImage(
                                model = player.imageUri,
                                contentDescription = "Profile Image",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // Char.uppercase gives a String, so a name like "ana" shows "A". An
                            // empty name has no first character and shows "?".
                            Text(
                                text = player.name.firstOrNull()?.uppercase() ?: "?",
                                color = Color.White,
                                fontSize = 26.sp,
                                fontWeight = FontWeight.Bold,
                                fontFamily = FontFamily.Cursive
                            )
                        }
                    }
                    // The weight makes the name take all the width between the avatar and the
                    // score. A long name wraps there instead of pushing the score off the row's
                    // right end.
                    Text(
                        text = player.name,
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 8.dp),
                        color = Color(0xFF311B92),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif
                    )
                    // The score is shown as plain digits; the score-screen tests look for "10" and
                    // "0".
                    Text(
                        text = "${player.score}",
                        color = Color(0xFF1F7E26),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        // The button does nothing itself; where the app goes next is decided by whoever passes
        // onExitGame.
        Button(
            onClick = onExitGame,
            shape = RoundedCornerShape(20.dp),
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1F7E26), contentColor = Color.White)
        ) {
            Text(text = viewModel.getString("play_again"), fontSize = 18.sp)
        }
    }
}
