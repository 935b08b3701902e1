/*
 * Builds the screen for gathering players before a game. It has a header whose Next button only
 * proceeds once at least three players exist, a lazy list of player rows, a floating button that
 * opens an add-player dialog, and a snackbar host for warnings. The screen changes the player list
 * itself only through viewModel.addPlayer and setPlayerOutIndex. Each NameItem card keeps its own
 * edit state and reports a picked image, a renamed text or a delete tap through callbacks. Dialog
 * visibility and snackbar state are remembered in AddPlayersScreen and shared by its header, list
 * and overlay children.
 */
package com.ixrovia.salfa.ui.theme

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ixrovia.salfa.Player
import com.ixrovia.salfa.PlayersViewModel
import kotlinx.coroutines.launch

@Composable
fun AddPlayersScreen(viewModel: PlayersViewModel, navToInfo: () -> Unit) {
    // players is read from the view model on each recomposition and shared by the Next check, the
    // item count and the item keys.
    val players = viewModel.players
    // Remembered so that queued snackbar messages survive recomposition; showSnackbar is a suspend
    // call, which is why the coroutine scope below is needed.
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()
    // True while AddPlayerDialog is shown; the floating button sets it, and both dismiss and add
    // clear it.
    val showDialog = remember { mutableStateOf(false) }

    // A Box lets the floating button and the snackbar overlay the column, both anchored at bottom
    // center.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Header يحتوي فقط على العنوان وزر "التالي"
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Title and other labels come from viewModel.getString keyed lookups, not from
                // Android resources directly.
                Text(
                    text = viewModel.getString("add_players"),
                    color = Color(0xFF4A148C),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
                // With 3 or more players, for example 3, the click proceeds to the next screen;
                // with 2 it stays here and shows the min_players message.
                Button(
                    onClick = {
                        if (players.size >= 3) {
                            // Runs before navToInfo so that the next screen already sees whatever
                            // this call sets in the view model.
                            viewModel.setPlayerOutIndex()
                            navToInfo()
                        } else {
                            // showSnackbar suspends until the message is dismissed, so it runs in
                            // the remembered scope instead of the click handler; repeated taps
                            // queue further messages behind the current one.
                            coroutineScope.launch {
                                snackbarHostState.showSnackbar(viewModel.getString("min_players"))
                            }
                        }
                    },
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF1F7E26),
                        contentColor = Color.White
                    )
                ) {
                    // Text and arrow icon sit side by side inside the button, separated by an 8 dp
                    // gap.
                    Text(text = viewModel.getString("next"), fontSize = 16.sp)
                    Spacer(modifier = Modifier.width(8.dp))
                    Icon(
                        imageVector = Icons.Default.ArrowForward,
                        contentDescription = viewModel.getString("next"),
                        modifier = Modifier.size(20.dp)
                    )
                }
            }

            // قائمة اللاعبين
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // Rows are keyed by player id, so the remembered state inside NameItem (edit mode
                // and edited text) stays with its player when a removal shifts the rows.
                items(
                    count = players.size,
                    key = { index -> players[index].id }
                ) { index ->
                    // عرض اللاعب
                    PlayerItemContent(players, this@Column, viewModel, coroutineScope, snackbarHostState)(this, index)
                }
            }
        }

        // زر عائم في أسفل الشاشة
        FloatingActionButton(
            onClick = { showDialog.value = true },
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(20.dp),
            containerColor = Color(0xFF311C8F),
            contentColor = Color.White,
            elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 8.dp)
        ) {
            // The icon has no content description; the button's only action is opening the add
            // dialog.
            Icon(Icons.Default.Add, contentDescription = null)
        }

        // A bottom padding of 80 dp lifts the snackbar above the floating button, which sits at
        // bottom center with 20 dp padding.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 80.dp)
        )

        // The dialog is composed only while the flag is true, so its remembered name state is
        // dropped on close and starts fresh on the next opening.
        if (showDialog.value) {
            // onAdd passes the typed name straight to addPlayer; nothing here trims it or rejects
            // an empty string.
            AddPlayerDialog(
                viewModel = viewModel,
                onDismiss = { showDialog.value = false },
                onAdd = { name ->
                    viewModel.addPlayer(name)
                    showDialog.value = false
                }
            )
        }
    }
}

/**
 * Shows the add-player dialog: the name text is kept in local state, and the confirm and change
 * handlers are built by helper functions that receive onAdd and that state.
 */
@Composable
fun AddPlayerDialog(viewModel: PlayersViewModel, onDismiss: () -> Unit, onAdd: (String) -> Unit) {
    // Starts empty each time the dialog enters composition.
    val name = remember { mutableStateOf("") }
    // A tap outside the dialog or a back press goes to onDismiss, the same as the cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = AddPlayerDialogConfirm(onAdd, name)) { AddPlayerDialogAddLabel(viewModel)(this) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { AddPlayerDialogCancelLabel(viewModel)(this) }
        },
        title = {
            Text(text = viewModel.getString("add_players"))
        },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // singleLine keeps the name field to one line.
                OutlinedTextField(
                    value = name.value,
                    onValueChange = AddPlayerDialogNameChange(name),
                    label = { AddPlayerDialogNameField(viewModel)() },
                    singleLine = true
                )
            }
        }
    )
}

/**
 * Renders one player card with an avatar that opens an image picker, a name that can switch into
 * an editable field, and edit and delete icons. The caller owns the player data, so every change
 * is reported through a callback.
 */
@Composable
fun NameItem(
    viewModel: PlayersViewModel,
    player: Player,
    onImageSelected: (Uri) -> Unit,
    onNameChanged: (String) -> Unit,
    onDeleteClicked: () -> Unit
) {
    // Switches the middle of the row between the plain Text and the editable TextField.
    val isEditing = remember { mutableStateOf(false) }
    // Seeded from player.name on first composition only; remember has no key, so a later rename
    // from outside does not reseed it.
    val editedName = remember { mutableStateOf(player.name) }
    // The GetContent picker returns null when the user cancels; only a non-null Uri reaches
    // onImageSelected.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            onImageSelected(uri)
        }
    }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(elevation = 4.dp, shape = RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFEDE7F6))
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Box(
                modifier = Modifier
                    .size(50.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFB39DDB))
                    .clickable { launcher.launch("image/*") },
                contentAlignment = Alignment.Center
            ) {
                // A chosen image fills the circle, cropped to its shape; without one, the name's
                // initial is shown.
                if (player.imageUri != null) {
                    AsyncImage(
                        model = player.imageUri,
                        contentDescription = "Image",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // Example: "sara" shows "S"; an empty name has no first character, so "?" is
                    // shown.
                    Text(
                        text = player.name.firstOrNull()?.uppercase() ?: "?",
                        color = Color.White,
                        fontSize = 24.sp,
                        fontFamily = FontFamily.Cursive
                    )
                }
            }

            Spacer(modifier = Modifier.width(8.dp))

            // In edit mode the TextField takes the remaining width through weight(1f), as the Text
            // does in view mode.
            if (isEditing.value) {
                // The keyboard Done action commits exactly as the check icon does: it calls
                // onNameChanged with editedName, then leaves edit mode.
                TextField(
                    value = editedName.value,
                    onValueChange = { editedName.value = it },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        color = Color(0xFF311B92),
                        fontSize = 22.sp,
                        fontFamily = FontFamily.Cursive,
                        textAlign = TextAlign.Center
                    ),
                    keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            onNameChanged(editedName.value)
                            isEditing.value = false
                        }
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = Color(0xFF311B92),
                        containerColor = Color.Transparent,
                        cursorColor = Color(0xFF4A148C),
                        focusedIndicatorColor = Color(0xFF4A148C),
                        unfocusedIndicatorColor = Color(0xFFB39DDB)
                    )
                )
            } else {
                // In view mode the Text shows player.name from the caller, not editedName, so it
                // only changes once the caller applies the rename.
                Text(
                    text = player.name,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    color = Color(0xFF311B92),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Start
                )
            }

            // The icon doubles as a toggle. In view mode a tap enters edit mode. In edit mode a
            // tap commits editedName through onNameChanged, with no validation here, and then
            // returns to view mode.
            Icon(
                imageVector = if (isEditing.value) Icons.Default.Done else Icons.Default.Edit,
                contentDescription = null,
                modifier = Modifier.clickable {
                    if (isEditing.value) {
                        onNameChanged(editedName.value)
                        isEditing.value = false
                    } else {
                        isEditing.value = true
                    }
                },
                tint = Color(0xFF3949AB)
            )

            Spacer(modifier = Modifier.width(6.dp))

            // Deletion is left entirely to the caller; no confirmation is asked here.
            Icon(
                imageVector = Icons.Default.Delete,
                contentDescription = viewModel.getString("delete"),
                modifier = Modifier.clickable { onDeleteClicked() },
                tint = Color(0xFFD32F2F)
            )
        }
    }

}
