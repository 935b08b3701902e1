/*
 * Runs a turn-by-turn vote in which every player in `viewModel.players`, in list order, picks who
 * they think is out. `VotScreen` holds the voter index and shows `VotePromptDialog` before each
 * turn, then a list of rows built by `NameItemVot`. Tapping a row scores the voter and moves to
 * the next voter, or calls `onFinished` after the last one. A two-press guard catches the back
 * button, and `Avatar` and `NameItemVot` draw either the player's picture or the first letter of
 * their name.
 */
package com.ixrovia.salfa.ui.theme

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.ixrovia.salfa.Player
import com.ixrovia.salfa.PlayersViewModel
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fills the screen with the theme background and shows fixed text; it reads no vote state.
 */
@Composable
fun GreetingPreviewh() {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        Text("VotScreen Preview Placeholder")
    }
}


/**
 * Requires a non-empty `viewModel.players`, because `players[currentIndex]` is read on the first
 * composition; `onFinished` defaults to doing nothing.
 */
@Composable
fun VotScreen(
    viewModel: PlayersViewModel,
    onFinished: () -> Unit = {}
) {
    val context = LocalContext.current
    // True only from a first back press until its 2-second timer runs out.
    var backPressedOnce by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    BackHandler {
        // A second press inside the window ends the whole process at once instead of leaving the
        // screen.
        if (backPressedOnce) {
            // 2nd press → quit app
            android.os.Process.killProcess(android.os.Process.myPid())
        } else {
            // 1st press → show toast + start timer
            backPressedOnce = true
            Toast.makeText(context, "Press back again to exit", Toast.LENGTH_SHORT).show()

            // Runs in the composable's scope, so the timer is cancelled if the screen leaves
            // composition. Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s show
            // the toast twice.
            coroutineScope.launch {
                delay(2000)
                backPressedOnce = false // reset after 2s
            }
        }
    }

    val players = viewModel.players // List of Player
    // `currentIndex` is the voter's position in `players`; `selectedPlayer` stays -1 until the
    // first tap.
    var currentIndex by remember { mutableStateOf(0) }
    var selectedPlayer by remember { mutableStateOf(-1) }
    // Starts true so the first voter sees the prompt before the list.
    var showVoteDialog by remember { mutableStateOf(true) }

    // Read again on each recomposition; the index only moves forward while below `size - 1`, so it
    // stays in range while the list does not shrink.
    val currentPlayer = players[currentIndex]

    // The prompt and the list are never shown together; the prompt's button is the only way back
    // to the list.
    if (showVoteDialog) {
        VotePromptDialog(viewModel= viewModel, playerName = currentPlayer.name) {
            showVoteDialog = false
        }
    } else {
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 60.dp) // Extra padding at bottom
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(20.dp))

            // 🔹 Header card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(24.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFEDE7F6))
            ) {
                Column(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Avatar(currentPlayer)
                    Spacer(modifier = Modifier.height(10.dp))
                    // Joins the voter's name, a comma and the localized `vote_impostor` text.
                    Text(
                        text = "${currentPlayer.name}," + viewModel.getString("vote_impostor") + " ",
                        color = Color(0xFF4A148C),
                        fontSize = 24.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineMedium
                    )
                }
            }

            Spacer(modifier = Modifier.height(16.dp))

            // 🔹 Players list
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                // Lists every player, the voter included, so a voter can pick themselves; the
                // row's list index is what gets compared with `playerOutIndex`.
                itemsIndexed(players) { index, player ->
                    NameItemVot(index, player) {
                        selectedPlayer = it
                        // Example with 4 players and `playerOutIndex` 2: voter 0 taps row 2, so 0
                        // != 2 and 2 == 2 give +10, the index becomes 1 and the prompt reopens.
                        // Voter 2 can never score. Voter 3 is last, so the else branch handles
                        // that vote.
                        if (currentIndex < viewModel.players.size - 1) {
                            // Check if the vote was correct BEFORE incrementing index
                            val isCorrectVote = (currentIndex != viewModel.playerOutIndex) && (selectedPlayer == viewModel.playerOutIndex)
                            if (isCorrectVote) {
                                // Points go to the voter, not to the player picked.
                                currentPlayer.score += 10
                            }
                            currentIndex += 1
                            // Reopening the prompt hides the list, so the next voter is named
                            // before choosing.
                            showVoteDialog = true
                        } else {
                            // Last vote: scored by the same rule, then finish
                            if ((currentIndex != viewModel.playerOutIndex) && (selectedPlayer == viewModel.playerOutIndex)) {
                                currentPlayer.score += 10
                            }
                            // `currentIndex` is not advanced here; the caller is expected to move
                            // on.
                            onFinished()
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
    }
}

/**
 * A modal of fixed 300x220 dp. `onDismissRequest` is empty, so back presses and taps outside leave
 * it open, and only the button calls `onAcknowledge`.
 */
@Composable
fun VotePromptDialog(viewModel: PlayersViewModel, playerName: String, onAcknowledge: () -> Unit) {
    Dialog(onDismissRequest = { /* Prevent action from dismissing */ }) {
        Box(
            modifier = Modifier
                .size(width = 300.dp, height = 220.dp)
                .background(Color.White, shape = RoundedCornerShape(20.dp))
                .padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // All three texts come from `viewModel.getString` by key, so their wording lives
                // outside this screen.
                Text(
                    text = viewModel.getString("our_turn_to_vote"),
                    color = Color.DarkGray,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Medium,
                )

                Text(
                    text = "👤 $playerName",
                    color = Color(0xFFA48EC0),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                )

                Text(
                    text = viewModel.getString("select_impostor_prompt"),
                    color = Color.Gray,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center
                )

                Button(
                    onClick = onAcknowledge,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF4A148C))
                ) {
                    Text(
                        text = viewModel.getString("start"), color = Color.White
                    )
                }
                // Adds a 10 dp gap under the button inside the evenly spaced column.
                Spacer(modifier = Modifier.size(width = 0.dp, height = 10.dp))
            }
        }
    }
}
/**
 * Reports its own `index` through `onItemSelected`; because `clickable` comes after
 * `padding(12.dp)`, only the area inside that padding reacts to taps.
 */
@Composable
fun NameItemVot(index: Int, player: Player, onItemSelected: (Int) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .background(Color(0xFFEDE7F6), shape = RoundedCornerShape(16.dp))
            .padding(12.dp).clickable { onItemSelected(index) },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(Color(0xFF5E35B1)), // Background color
            contentAlignment = Alignment.Center
        ) {
            // Shows the picture when `imageUri` is set, otherwise an initial on the purple circle.
            if (player.imageUri != null) {
                AsyncImage(
                    model = player.imageUri,
                    contentDescription = "Profile Image",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The random color is kept only while this row stays composed, so a row scrolled
                // out of the `LazyColumn` and back in can get a new color. It can also differ from
                // the header `Avatar`'s color for the same player.
                val randomColor = remember {
                    Color(
                        red = Random.nextFloat(),
                        green = Random.nextFloat(),
                        blue = Random.nextFloat(),
                        alpha = 1f // fully opaque
                    )
                }
                // An empty name shows "?" instead of an initial.
                Text(
                    text = player.name.firstOrNull()?.toString()?.uppercase() ?: "?",
                    style = MaterialTheme.typography.titleMedium.copy(
                        color = randomColor,
                        fontSize = 35.sp,
                        fontFamily = FontFamily.Cursive
                    )
                )
            }
        }

        // `weight(1f)` gives the name all width left after the 48 dp circle.
        Text(
            text = player.name,
            color = Color(0xFF311B92),
            fontSize = 22.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.SansSerif,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            textAlign = TextAlign.Start
        )
    }
}

/**
 * A 50 dp header version of the row's circle; the letter's color comes from
 * `name.deterministicColor()` instead of a remembered random value.
 */
@Composable
private fun Avatar(player: Player) {
    Box(
        modifier = Modifier
            .size(50.dp)
            .clip(CircleShape)
            .background(Color(0xFF5E35B1)),
        contentAlignment = Alignment.Center
    ) {
        if (player.imageUri != null) {
            AsyncImage(
                model = player.imageUri,
                contentDescription = "Profile Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            Text(
                text = player.name.firstOrNull()?.uppercase() ?: "?",
                color = player.name.deterministicColor(),
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Cursive
            )
        }
    }
}
