/*
 * Plays whole rounds on MainActivity with Ana, Bob and Cy, always with Cy as the impostor so the
 * asserts can name roles. The helpers run the screens in order — role reveal, question pairs,
 * votes, the impostor's guess, scores — and return what was shown, so the tests check the texts
 * rather than only the navigation. The guess step drives the compose clock by hand to time the
 * fade-out.
 */
package com.ixrovia.salfa

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class RoundTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * The order matters: Cy at index 2 is the impostor, and the askers must appear in this order.
     */
    private val names = listOf("Ana", "Bob", "Cy")
    /**
     * The expected subjects are read from the app's own table; the !! fails the test if that
     * category is gone.
     */
    private val capitals = allSubjectsByLanguage["en"]!!["European capitals"]!!

    /**
     * Reads the Text values of the single node containing the substring. If more than one node
     * matches, the fetch throws.
     */
    private fun textOf(substring: String) = rule.onNodeWithText(substring, substring = true)
        .fetchSemanticsNode().config[SemanticsProperties.Text].joinToString()

    /** Adds the players, makes the last one (Cy) the impostor and opens the role reveal. */
    private fun startRound() {
        rule.addPlayers(*names.toTypedArray())
        rule.onNodeWithText("Next").performClick()
        // The impostor is redrawn on the idle UI thread until the draw gives index 2. This depends
        // on setPlayerOutIndex eventually producing 2.
        rule.runOnIdle { while (rule.viewModel.playerOutIndex != 2) rule.viewModel.setPlayerOutIndex() }
    }

    /** Passes the phone round; gives the card that each player read. */
    private fun revealRoles() = names.mapIndexed { i, name ->
        rule.onNodeWithText("Pass the phone to:").assertExists()
        // Each pass screen names the player whose turn it is.
        rule.onNodeWithText(name).assertExists()
        rule.onNodeWithText("I have the phone").performClick()
        // The last card ends with Finish instead of Next, and the button is scrolled to because it
        // can sit below a long card.
        textOf("Hi $name,").also { rule.onNodeWithText(if (i < 2) "Next" else "Finish").performScrollTo().performClick() }
    }

    /** Goes through the question pairs; gives each shown pair. */
    private fun askAll() = (0 until 6).map { i ->
        val text = textOf("a question about the theme.")
        // Three players give six pairs, two rounds of three, so the sixth screen shows Finish.
        rule.onNodeWithText(if (i < 5) "Next" else "Finish").performClick()
        // One or more spaces may separate "asks" from the second name. matchEntire returns null on
        // any other wording, and !! then fails the test.
        Regex("(\\w+) asks +(\\w+) a question about the theme.").matchEntire(text)!!.destructured.let { (a, b) -> a to b }
    }

    private fun vote(voter: String, pick: String) {
        rule.onNodeWithText("Our turn to vote").assertExists()
        rule.onNodeWithText("👤 $voter").assertExists()
        rule.onNodeWithText("Start").performClick()
        // hasClickAction singles out the vote button among other nodes showing the same name.
        rule.onNode(hasText(pick) and hasClickAction()).performClick()
    }

    /** The impostor picks a subject among the category's and sees the message, then the scores open. */
    private fun guess(subject: String, message: String) {
        assertTrue(textOf("You are the impostor!").startsWith("Cy You are the impostor!"))
        // Scrolling to each capital proves that every subject of the category is offered. The list
        // is then scrolled back to the one to pick.
        capitals.forEach { rule.onNode(hasScrollAction()).performScrollToNode(hasText(it)) }
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(subject))
        // With the clock stopped, the 100ms and 1100ms steps below are exact.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText(subject).performClick()
        // A second tap while the cards fade out counts for nothing.
        rule.mainClock.advanceTimeBy(100)
        rule.onNodeWithText(subject).performClick()
        // At 1200ms after the first tap, the result message is shown.
        rule.mainClock.advanceTimeBy(1100)
        rule.onNodeWithText(message).assertExists()
        rule.mainClock.autoAdvance = true
        // With the real clock back, the test waits up to ten seconds for the scores screen.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Players Scores").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun eachPlayerReadsTheirRoleInTurnAndFinishOpensTheQuestions() {
        startRound()
        // A single back press only shows the toast; the round goes on, as the reveal below proves.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        val subject = rule.viewModel.selectedSubject!!
        val cards = revealRoles()
        // The two other players see the topic and the subject; the impostor's card never contains
        // the subject.
        cards.take(2).forEach { assertTrue(it, it.contains("The topic is:") && it.contains(subject)) }
        assertTrue(cards[2].contains("You are the impostor"))
        assertFalse(cards[2].contains(subject))
        rule.onNodeWithText("a question about the theme.", substring = true).assertExists()
    }

    @Test
    fun questionsPairEachPlayerWithAnotherInTwoRoundsThenOpenTheVote() {
        startRound()
        revealRoles()
        val pairs = askAll()
        assertTrue(pairs.none { (a, b) -> a == b })
        // In each round of three, the askers are Ana, Bob and Cy in that order.
        pairs.chunked(3).forEach { round -> assertEquals(names, round.map { it.first }) }
        rule.onNodeWithText("Our turn to vote").assertExists()
    }

    @Test
    fun votesAndTheRightGuessScoreThenPlayAgainReturnsToTheThemes() {
        startRound()
        revealRoles()
        askAll()
        vote("Ana", "Cy")
        vote("Bob", "Ana")
        vote("Cy", "Cy")
        guess(rule.viewModel.selectedSubject!!, "🎉🎉You won!")
        // Ana gains 10 for voting Cy, and Bob gains nothing for voting Ana. Cy's 10 comes from
        // voting for himself and guessing right together, which this test does not separate.
        assertEquals(listOf(10, 0, 10), rule.viewModel.players.map { it.score })
        // Two players show 10 and one shows 0.
        rule.onAllNodesWithText("10").assertCountEquals(2)
        rule.onNodeWithText("0").assertExists()
        names.forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Play Again").performClick()
        rule.onNodeWithText("Select a theme").assertExists()
    }

    @Test
    fun aWrongGuessGivesTheImpostorNothing() {
        startRound()
        revealRoles()
        askAll()
        // Every vote goes to Ana, and the guess is the first capital that is not the subject, so
        // nobody scores.
        names.forEach { vote(it, "Ana") }
        guess(capitals.first { it != rule.viewModel.selectedSubject }, "😢Wrong choice!")
        assertEquals(listOf(0, 0, 0), rule.viewModel.players.map { it.score })
    }
}
