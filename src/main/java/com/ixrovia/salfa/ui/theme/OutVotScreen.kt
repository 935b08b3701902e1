/*
 * Runs one guessing round for the player at the view model's playerOutIndex: a card shows that
 * player's avatar and name, and below it a tappable list of the current category's subjects. A tap
 * compares the chosen subject with viewModel.selectedSubject, fills resultMessage and isWinner,
 * adds 10 to the score on a match, and then sets showResult. While showResult is true, the list
 * animates away and ResultMessageAnimated plays the message. When that animation ends, the
 * callback clears showResult and calls onFineshed. Avatar draws either the player's image or their
 * initial inside the card.
 */
package com.ixrovia.salfa.ui.theme

import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import coil.compose.AsyncImage
import com.ixrovia.salfa.Player
import com.ixrovia.salfa.PlayersViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Preview(showBackground = true, uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
fun GreetingPreviewintru() {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {

    }
}
@Composable
fun OutVotScreen(viewModel: PlayersViewModel, onFineshed: () -> Unit = {},) {
    val context = LocalContext.current
    var backPressedOnce by remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    BackHandler(enabled = false) {
        if (backPressedOnce) {

            android.os.Process.killProcess(android.os.Process.myPid())
        } else {
            backPressedOnce = true
            Toast.makeText(context, "Press back again to exit", Toast.LENGTH_SHORT).show()

            coroutineScope.launch {
                delay(2000)
                backPressedOnce = false
            }
        }
    }
    // Looked up again on every recomposition from the view model's list and index; an index
    // outside the list's range would throw here before anything is drawn.
    val player = viewModel.players[viewModel.playerOutIndex]
    var showResult by remember { mutableStateOf(false) }
    var resultMessage by remember { mutableStateOf("") }
    var isWinner by remember { mutableStateOf(false) }
    // Drives the name's text size: 25 while no result is showing, growing to 30 over 400 ms once a
    // card is tapped; the Dp number is reused as a plain value and turned into sp in the name text
    // below.
    val animatedFontSize by animateDpAsState(
        targetValue = if (showResult) 30.dp else 25.dp,
        animationSpec = tween(durationMillis = 400), label = ""
    )
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .padding(bottom = 60.dp)
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFFEDE7F6)),
        ) {
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Avatar(player = player)
                Spacer(modifier = Modifier.height(10.dp))
                // The player's name is followed directly by the localized "impostor_message"
                // string, with no separator added here.
                Text(
                    text = player.name + viewModel.getString("impostor_message"),
                    color = Color(0xFF311B92),
                    fontSize = animatedFontSize.value.sp,
                    fontFamily = FontFamily.SansSerif,
                    lineHeight = 35.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        if (showResult) {
            // Keyed on showResult and onFineshed, so a new onFineshed from the caller yields a
            // fresh callback; clearing showResult first removes the message and brings the subject
            // cards back before the caller is notified.
            val onAnimationEndCallback = remember(showResult, onFineshed) {
                {
                    showResult = false
                    onFineshed()
                }
            }
            ResultMessageAnimated(resultMessage, isWinner, onAnimationEnd = onAnimationEndCallback )
        }

        // weight(0.95f) gives the list the height left in the Column after the top card and any
        // result message.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .weight(0.95f),
            verticalArrangement = Arrangement.Top
        ) {
            // When the category has no entry in the map, let is skipped and the list stays empty;
            // the subjects are turned into a list so itemsIndexed can supply each position.
            viewModel.subjectsByCategory[viewModel.category]?.let { subjects ->
                itemsIndexed(subjects.toList()) { index, subject ->
                    AnimatedVisibility(
                        visible = !showResult,
                        enter = fadeIn(animationSpec = tween(300)) + expandVertically(),
                        exit = fadeOut(animationSpec = tween(300)) + shrinkVertically()
                    ) {
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp)
                                .clickable(enabled = !showResult) {
                                    // The tapped position is looked up again in the map rather
                                    // than using the item's own text, then compared with
                                    // selectedSubject by equality; tapping the third card, for
                                    // example, compares element 2. The !! throws if the category
                                    // entry is missing when the tap happens.
                                    if (viewModel.subjectsByCategory[viewModel.category]!![index]  == viewModel.selectedSubject) {
                                        resultMessage = "🎉🎉" + viewModel.getString("you_won")
                                        isWinner = true
                                        // Only a correct pick changes the score, adding 10 to this
                                        // player object; a wrong pick leaves the score unchanged.
                                        player.score += 10
                                    } else {
                                        resultMessage = "😢"+ viewModel.getString("wrong_choice")
                                        isWinner = false
                                    }
                                    // Set after the message and flag, so ResultMessageAnimated is
                                    // composed with the values from this tap.
                                    showResult = true
                                },
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(containerColor = Color(0xFFF9F6FA)),
                        ) {
                            Text(
                                text = subject,
                                modifier = Modifier
                                    .padding(16.dp)
                                    .fillMaxWidth(),
                                color = Color(0xFF3232C9),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.headlineSmall
                            )
                        }
                    }
                }
            }
        }

    }
}

@Composable
fun ResultMessageAnimated(message: String, isWinner: Boolean, onAnimationEnd: () -> Unit) {
    // Both animatables survive recomposition and start hidden, at alpha 0 and half scale.
    val alphaAnimatable =
        remember { Animatable(0f) }
    val scaleAnimatable = remember { Animatable(0.5f) }

    // Runs once for each distinct message. The steps run one after another: fade in 500 ms, scale
    // up 500 ms, hold 1500 ms, fade out 500 ms, shrink 500 ms. That is about 3500 ms before
    // onAnimationEnd is called. If the composable leaves composition first, the coroutine is
    // cancelled and the callback does not run.
    LaunchedEffect(message) {
        alphaAnimatable.animateTo(1f, animationSpec = tween(500))
        scaleAnimatable.animateTo(1f, animationSpec = tween(500))
        delay(1500)
        alphaAnimatable.animateTo(0f, animationSpec = tween(500))
        scaleAnimatable.animateTo(0.5f, animationSpec = tween(500))
        onAnimationEnd()
    }

    Text(
        text = message,
        color = if (isWinner) Color(0xFF4CAF50) else Color(0xFFF44336),
        fontSize = 36.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .padding(16.dp)
            .graphicsLayer {
                alpha = alphaAnimatable.value
                scaleX = scaleAnimatable.value
                scaleY = scaleAnimatable.value
            }
    )
}
@Composable
private fun Avatar(player: Player) {
    // A fixed 50 dp circle; clipping crops a loaded image to the circle, and the fallback letter
    // sits on the blue-grey background.
    Box(
        modifier = Modifier
            .size(50.dp)
            .clip(CircleShape)
            .background(Color(0xFF6798B9)),
        contentAlignment = Alignment.Center
    ) {
        // A non-null imageUri is handed to Coil's AsyncImage to load and crop; otherwise the
        // initial is shown.
        if (player.imageUri != null) {
            AsyncImage(
                model = player.imageUri,
                contentDescription = "Profile Image",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // Takes the first character and uppercases it, so a name starting with "k" shows "K";
            // an empty name gives "?".
            val firstLetter = player.name.firstOrNull()?.toString()?.uppercase() ?: "?"
            Text(
                text = firstLetter,
                color = Color(0xFFBD2BBD),
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Cursive
            )
        }
    }
}
