/*
 * Shows one turn of a question round, in which one player asks another a question. QuestionsScreen
 * reads the list of player pairs and the current position from PlayersViewModel and shows that
 * pair as two avatars with names on either side of a pulsing circle. Below them are a prompt
 * sentence built from the view model's strings and a button. The button moves to the next pair
 * through the view model, or calls onFinished once the last pair is on screen. Avatar and
 * AnimatedInteractionShape draw the pieces, and the preview hosts the screen.
 */
package com.ixrovia.salfa.ui.theme

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.ixrovia.salfa.Player
import com.ixrovia.salfa.PlayersViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws the current pair and relies on the view model for all progress: the screen holds no index
 * of its own, so advancing happens only through incrementPlayerIndex.
 */
@Composable
fun QuestionsScreen(
    viewModel: PlayersViewModel,
    onFinished: () -> Unit = {}
) {

    val context= LocalContext.current
    var backPressedOnce by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    BackHandler (enabled = false) {
        if (backPressedOnce) {
            android.os.Process.killProcess(android.os.Process.myPid())
        } else {
            backPressedOnce = true
            Toast.makeText(context, "Press back again to exit", Toast.LENGTH_SHORT).show()

            coroutineScope.launch {
                delay(2000L) // Reset flag after 2 seconds
                backPressedOnce = false
            }
        }
    }

    // Wraps the view model's index in derived state so the pair lookup, the button label and the
    // click check below all read the same value.
    val currentIndex by remember { derivedStateOf { viewModel.currentPlayerIndex } }

    val questionPairs = viewModel.questionPairs

    // Guards the lookup below, which would throw on an empty list, and shows only a message for
    // that case.
    if (questionPairs.isEmpty()) {
        Text("No question pairs available.")
        return
    }

    // Expects currentIndex to lie within questionPairs. The button below only raises it while a
    // later pair exists, so it stays at most size - 1.
    val (firstPlayer, secondPlayer) = questionPairs[currentIndex]

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // SpaceAround spreads the first player's column, the pulsing circle and the second
            // player's column evenly across the card's width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Avatar(firstPlayer)
                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        text = firstPlayer.name,
                        color = Color(0xFF4A148C),
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge
                    )
                }

                AnimatedInteractionShape()

                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Avatar(secondPlayer)
                    Spacer(modifier = Modifier.height(8.dp))

                    Text(
                        text = secondPlayer.name,
                        color = Color(0xFF4A148C),
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge
                    )
                }
            }

            Spacer(modifier = Modifier.size(0.dp, 10.dp))

            // Builds the prompt from both names and two lookups through viewModel.getString, so
            // the connecting words come from the view model rather than being fixed here.
            Text(
                text = "${firstPlayer.name} ${viewModel.getString("asks")}  ${secondPlayer.name} ${viewModel.getString("a_question_about_theme")}",
                color = Color(0xFF311B92),
                fontSize = 22.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                lineHeight = 38.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.size(0.dp, 10.dp))
            // With three pairs, a click at index 0 or 1 advances the index. At index 2 the check 2
            // < 2 fails, so onFinished runs and the index is left unchanged.
            Button(
                onClick = {
                    if (currentIndex < questionPairs.size - 1) {
                        viewModel.incrementPlayerIndex()
                    } else {
                        onFinished() // End of game
                    }
                },
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF33691E)
                )
            ) {
                // Uses the same test as onClick, so the label reads "next" exactly when a click
                // advances and "finish" when it ends the round.
                Text(
                    text = if (currentIndex < questionPairs.size - 1) viewModel.getString("next") else viewModel.getString("finish"),
                    color = Color(0xFFF3F1F7),
                    fontSize = 18.sp
                )
            }

        }
    }

}



@Composable
fun AnimatedInteractionShape() {
    // The transition runs for as long as this composable stays on screen, and needs no trigger
    // from the caller.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Animates from 1 to 1.4 over 800 ms, then back again. A full pulse therefore takes 1.6 s, and
    // the 40 dp circle peaks at about 56 dp.
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.4f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 800, easing = LinearOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // The scale is applied in a graphics layer, which changes only drawing and not measured size.
    // The neighbouring avatar columns therefore keep still while the circle grows. Because
    // graphicsLayer comes before background, the blue circle is what gets scaled.
    Box(
        modifier = Modifier
            .size(40.dp)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .background(Color(0xFF0D47A1), CircleShape)
    )
}

/**
 * Draws a 120 dp circular badge. It is clipped before the background is painted, so both the fill
 * colour and any image are cut to the circle.
 */
@Composable
private fun Avatar(player: Player) {
    Box(
        modifier = Modifier
            .size(120.dp)
            .clip(CircleShape)
            .background(Color(0xFF8CC9C6)),
        contentAlignment = Alignment.Center
    ) {
        // A non-null imageUri is handed to Coil to load, with Crop filling the whole circle.
        // Otherwise the badge falls back to a letter.
        if (player.imageUri != null) {
            AsyncImage(
                model = player.imageUri,
                contentDescription = "Profile",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // For "anna" this gives "A". An empty name has no first character, so "?" is shown
            // instead.
            val initial = player.name.firstOrNull()?.toString()?.uppercase() ?: "?"
            Text(
                text = initial,
                color = Color(0xFF880E4F),
                fontSize = 70.sp,
                fontFamily = FontFamily.Cursive,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}



@Preview(showBackground = true)
@Composable
fun GreetingPreviewQuestionScreen() {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
      // Gets the view model from viewModel() because the preview has no caller to pass one in, and
      // leaves onFinished as its empty default.
      QuestionsScreen(viewModel = viewModel())
    }
}
