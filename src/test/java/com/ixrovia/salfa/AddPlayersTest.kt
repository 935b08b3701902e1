/*
 * Drives MainActivity's add-players screen through the shared steps addPlayers, typeNameAndPress
 * and editIcons, and checks both the view model's players and the texts on screen. Every test
 * starts on the theme screen, because addPlayers first taps a theme. Edits are found by row order,
 * so indexes into editIcons track the list as players are added or removed.
 */
package com.ixrovia.salfa

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class AddPlayersTest {
    /**
     * The rule launches a fresh activity for each test, so no players carry over between tests.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun names() = rule.viewModel.players.map { it.name }

    @Test
    fun addingPlayersTakesTrimmedNamesAndRefusesBlankOnes() {
        rule.addPlayers("Ana")
        // Cancel drops the typed name; Bob never reaches the list.
        rule.typeNameAndPress("Bob", "Cancel")
        // A blank name is refused and the dialog stays open, which the next line shows by finding
        // its field label.
        rule.typeNameAndPress("   ", "Add")
        rule.onNodeWithText("Player name").assertExists()
        // The dialog is closed by hand so that the next plus tap opens an empty one.
        rule.onNodeWithText("Cancel").performClick()
        // Surrounding spaces are trimmed, so "  Sam " is stored as "Sam".
        rule.typeNameAndPress("  Sam ", "Add")
        assertEquals(listOf("Ana", "Sam"), names())
        rule.onNodeWithText("Sam").assertExists()
    }

    @Test
    fun renamingCommitsWithTheDoneIconOrTheKeyboard() {
        rule.addPlayers("Ana", "Bob")
        // The first tap on a row's icon turns the row into the single text field that
        // hasSetTextAction finds. A second tap on the same icon, now Done, commits the edit.
        rule.editIcons()[0].performClick()
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("Eve")
        rule.editIcons()[0].performClick()
        rule.editIcons()[1].performClick()
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("Bobby")
        // The keyboard's action commits a rename just as the Done icon does.
        rule.onNode(hasSetTextAction()).performImeAction()
        assertEquals(listOf("Eve", "Bobby"), names())
        rule.onNodeWithText("Bobby").assertExists()
    }

    @Test
    fun thePickedPhotoBecomesTheAvatarAndACancelledPickChangesNothing() {
        rule.addPlayers("Ana")
        // The shadow records the activities started for a result, so the test can answer the photo
        // picker itself.
        val shadow = shadowOf(rule.activity)
        fun pick(resultCode: Int, data: Intent?) {
            // Tapping the initial "A" of Ana's avatar opens the picker.
            rule.onNodeWithText("A").performClick()
            // Started activities are pulled off until one is an ACTION_GET_CONTENT request. If
            // none is found, the sequence ends on null and first throws.
            val started = generateSequence { shadow.nextStartedActivityForResult }
                .first { it.intent.action == Intent.ACTION_GET_CONTENT }
            // The result is delivered on the UI thread, and waitForIdle then lets the screen
            // recompose before the asserts.
            rule.runOnUiThread { shadow.receiveResult(started.intent, resultCode, data) }
            rule.waitForIdle()
        }
        // A cancelled pick with no data leaves imageUri null.
        pick(Activity.RESULT_CANCELED, null)
        assertEquals(null, rule.viewModel.players[0].imageUri)
        val uri = Uri.parse("content://media/external/images/media/7")
        // An OK result carries the picked Uri in its data, and that exact Uri becomes the player's
        // imageUri.
        pick(Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(uri, rule.viewModel.players[0].imageUri)
        rule.onNodeWithContentDescription("Image").assertExists()
    }

    @Test
    fun removingKeepsAtLeastThreePlayers() {
        rule.addPlayers("Ana", "Bob", "Cy", "Dee")
        // With four players, deleting the second one removes Bob.
        rule.onAllNodesWithContentDescription("Delete")[1].performClick()
        assertEquals(listOf("Ana", "Cy", "Dee"), names())
        rule.onNodeWithText("Bob").assertDoesNotExist()
        // With three players left, deleting is refused with a message and the list stays the same.
        rule.onAllNodesWithContentDescription("Delete")[0].performClick()
        rule.onNodeWithText("Minimum 3 players required").assertExists()
        assertEquals(listOf("Ana", "Cy", "Dee"), names())
        // Cy now stands where Bob stood: editing and committing keeps Cy's name, and a new player fits in.
        rule.editIcons()[1].performClick()
        // The second tap commits the untouched text.
        rule.editIcons()[1].performClick()
        rule.typeNameAndPress("Eve", "Add")
        assertEquals(listOf("Ana", "Cy", "Dee", "Eve"), names())
        listOf("Ana", "Cy", "Dee", "Eve").forEach { rule.onNodeWithText(it).assertExists() }
    }

    @Test
    fun nextNeedsThreePlayersThenOpensTheRoleReveal() {
        rule.addPlayers("Ana", "Bob")
        // Next with only two players is refused, and the add-players screen stays.
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("Minimum 3 players required").assertExists()
        rule.onNodeWithText("Add players").assertExists()
        rule.typeNameAndPress("Cy", "Add")
        rule.onNodeWithText("Next").performClick()
        // The impostor is drawn among the three players, indexes 0 to 2.
        assert(rule.viewModel.playerOutIndex in 0..2)
        rule.onNodeWithText("Pass the phone to:").assertExists()
        // The phone goes first to Ana, the first player added.
        rule.onNodeWithText("Ana").assertExists()
    }
}
