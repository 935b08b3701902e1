/*
 * Runs the per-player reveal step of a party game. InformationScreen steps through the view
 * model's players one at a time and cross-fades between them with AnimatedContent, keyed on the
 * current index and the player list. For each player, ExtandNameItem first shows PassPhoneDialog.
 * Only when that dialog's button is pressed does the local hasPhone flag flip and the card with
 * the subject or impostor message appear. The card's button hands control back through onNext or
 * onFinished, so advancing the index in the view model restarts the cycle with a fresh dialog, and
 * back presses across the screen need a second press within two seconds to end the process.
 */
package com.ixrovia.salfa.ui.theme

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import coil.compose.AsyncImage
import com.ixrovia.salfa.Player
import com.ixrovia.salfa.PlayersViewModel
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hosts the whole player sequence; it owns only the back-press flag and the per-player hasPhone
 * flag, while the player list, index, subject and impostor index are all read from the view model.
 */
@Composable
fun InformationScreen(viewModel: PlayersViewModel, onFinished: () -> Unit = {}) {

    val context = LocalContext.current
    var backPressedOnce by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Intercepts system back while this composable is composed; the first press arms a two-second
    // window, and a second press inside it kills the app's own process.
    BackHandler {
        if (backPressedOnce) {
            android.os.Process.killProcess(android.os.Process.myPid())
        } else {
            backPressedOnce = true
            Toast.makeText(context, "Press back again to exit", Toast.LENGTH_SHORT).show()

            // Each arming press launches its own reset coroutine; the scope is tied to this
            // composable, so pending resets are cancelled if the screen leaves composition.
            coroutineScope.launch {
                delay(2000)
                backPressedOnce = false
            }
        }
    }

    // derivedStateOf re-evaluates only when the values it reads are Compose snapshot state;
    // keeping the list as a State lets AnimatedContent read it fresh on each recomposition.
    val playersState = remember { derivedStateOf { viewModel.players } }
    val currentIndex by remember { derivedStateOf { viewModel.currentPlayerIndex } }
    // Keyed on currentIndex, so every index change recreates this flag as false and the next
    // player sees the pass-phone dialog before any card.
    var hasPhone by remember(currentIndex) { mutableStateOf(false) }

    // The content cross-fades whenever either the index or the list changes, and each pair is
    // destructured so the outgoing content keeps rendering its own index and list while it fades.
    AnimatedContent(
        targetState = currentIndex to playersState.value, // Combine both values safely
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "playerSwitch"
    ) { (index, players) ->

        val player = players[index]
        val selectedSubject = viewModel.selectedSubject

        // With no subject selected, nothing is drawn for the player, neither dialog nor card.
        selectedSubject?.let { subject ->

            ExtandNameItem(
                viewModel, subject, player,
                index == viewModel.playerOutIndex,
                index < players.size - 1,
                onNext = { InformationScreenIncrementIndex(viewModel)() },
                onFinished = onFinished,
                // The outgoing card keeps its revealed state while it fades out.
                hasPhone || index != currentIndex,
                { hasPhone = it } // This receives the TRUE value from the Dialog
            )
        }

    }

}

/**
 * Chooses between the blocking pass-phone dialog and the revealed card from hasPhone alone; it
 * keeps no flag of its own and reports the acknowledgement upward through setHasPhone.
 */
@Composable
fun ExtandNameItem(
    viewModel: PlayersViewModel,
    sujetName: String,
    player: Player,
    isOut: Boolean,
    hasNext: Boolean,
    onNext: () -> Unit,
    onFinished: () -> Unit,
    hasPhone: Boolean,
    setHasPhone: (Boolean) -> Unit,
) {

    val scrollState = rememberScrollState()

    Box(modifier = Modifier.fillMaxSize()) {

        // "Pass the phone to [Name]" Pop-up
        if (!hasPhone) {

            // onDismiss does nothing, so back or an outside tap leaves the dialog open; pressing
            // its button is the only way the card is revealed.
            PassPhoneDialog(
                viewModel,
                player,
                onDismiss = {},
                onAcknowledge = { setHasPhone(true) }
            )

        } else {

            Column(modifier = Modifier
                .verticalScroll(scrollState)
                .padding(16.dp)
                .align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(24.dp),
                    colors = CardDefaults.cardColors(
                        containerColor = Color(0xFFDBDFE7)
                    )
                ) {
                    Column(
                        modifier = Modifier
                            .padding(16.dp)
                            .fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Avatar(player)
                        Spacer(modifier = Modifier.height(10.dp))
                        // Centered Name Header
                        Text(
                            text = player.name,
                            color = Color(0xFF4A148C),
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.titleLarge
                        )

                        Spacer(modifier = Modifier.height(24.dp))

                        // The impostor sees only the impostor string; everyone else sees the
                        // announce string, the subject and the instructions string joined by
                        // single spaces. The Text below then prefixes either message with a
                        // greeting using the player's name.
                        val message = if (isOut) viewModel.getString("you_are_the_impostor")
                            else viewModel.getString("game_announce_topic") + " " + sujetName + " " + viewModel.getString("game_instructions")

                        // Centered Screen Message

                        Text(
                            text = "Hi ${player.name}, ${message}",
                            color = Color(0xFF311B92),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.SansSerif,
                            textAlign = TextAlign.Center,
                            lineHeight = 40.sp
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        // The navigation helper is called at click time and the function it
                        // returns is run at once; hasNext comes from index < players.size - 1, so
                        // with four players the player at index 3 gets false.
                        Button(
                            onClick = { ExtandNameItemNavigation(hasNext, onNext, onFinished)() },
                            modifier = Modifier.padding(horizontal = 32.dp),
                            shape = RoundedCornerShape(50),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF33691E),
                                contentColor = Color.White
                            )
                        ) {
                            ExtandNameItemButtonContent(hasNext, viewModel)
                        }

                        Spacer(modifier = Modifier.height(16.dp))

                    }

                }

            }

        }

    }


}

/**
 * Modal prompt that names the next player and animates a phone icon sliding across; it owns only
 * its animation state and reports the button press through onAcknowledge.
 */
@Composable
fun PassPhoneDialog(viewModel: PlayersViewModel, player: Player, onDismiss: () -> Unit, onAcknowledge: () -> Unit) {
    // 1. Setup the animation states
    var animationStarted by remember { mutableStateOf(false) }
    // The icon will move from -300 (left) to 300 (right)
    val offsetX by animateFloatAsState(
        targetValue = if (animationStarted) 300f else -300f,
        animationSpec = tween(1200, easing = FastOutSlowInEasing),
        label = "phoneSlide"
    )

    // Trigger animation shortly after the dialog is shown
    LaunchedEffect(Unit) {
        // This runs each time the dialog enters composition, so every new player's dialog replays
        // the slide after a 300 ms pause.
        delay(300)
        animationStarted = true
    }

    Dialog(onDismissRequest = onDismiss) {
        Box(
            modifier = Modifier
                .size(width = 300.dp, height = 220.dp)
                .background(Color.White, RoundedCornerShape(20.dp))
                .padding(16.dp)
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // TOP: Title
                Text(
                    text = viewModel.getString("pass_phone_to"),
                    color = Color.DarkGray,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )

                // PLAYER NAME
                Text(
                    text = player.name,
                    color = Color(0xFF4A148C),
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Bold
                )

                // ANIMATED PHONE ICON
                Icon(
                    imageVector = Icons.Default.Phone,
                    contentDescription = "Phone Icon",
                    modifier = Modifier
                        .size(60.dp)
                        .offset { IntOffset(offsetX.dp.roundToPx(), 0) },
                    tint = Color(0xFF4A148C)
                )

                // BOTTOM: OK Button
                Button(
                    onClick = onAcknowledge,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF4A148C)
                    )
                ) {
                    PassPhoneDialogButtonContent(viewModel)
                }
            }
        }
    }
}


@Composable
private fun Avatar(player: Player) {
    // The clip comes before the background, so both the grey fill and any photo are cut to the 120
    // dp circle.
    Box(
        modifier = Modifier
            .size(120.dp) // Large circular avatar
            .clip(CircleShape)
            .background(Color(0xFF6B7A79)),
        contentAlignment = Alignment.Center
    ) {
        val image = player.imageUri
        // A present imageUri is loaded by Coil and cropped to fill the circle; otherwise the
        // initial letter is shown centred in the grey circle.
        if (image != null) {
            AsyncImage(
                model = image,
                contentDescription = "Profile Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Uppercase initial of the name, or "?" when the name is empty
            val initial = player.name.firstOrNull()?.uppercase() ?: "?"
            Text(
                text = initial,
                color = Color(0xFFC61DD1),
                fontSize = 60.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Cursive,
            )
        }
    }
}

/**
 * Maps a string to an opaque colour from the low 24 bits of its hashCode: red from bits 16–23,
 * green from 8–15 and blue from 0–7, with the top byte discarded. For a hash of 0x00123456 the
 * channels are 0x12, 0x34 and 0x56, which is about 0.071, 0.204 and 0.337. Equal strings always
 * give the same colour.
 */
fun String.deterministicColor(): Color {
    val hash = this.hashCode()
    return Color(
        red = (hash shr 16 and 0xFF) / 255f,
        green = (hash shr 8 and 0xFF) / 255f,
        blue = (hash and 0xFF) / 255f,
        alpha = 1f
    )
}

fun init(function: () -> Unit) {

}
