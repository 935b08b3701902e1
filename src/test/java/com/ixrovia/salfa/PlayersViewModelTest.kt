/*
 * Unit-tests PlayersViewModel directly, without any screen. The language is chosen by setting the
 * default Locale only while the model is built. The later getString checks pass after the locale
 * is restored, which shows that the model fixes its language at construction.
 */
package com.ixrovia.salfa

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayersViewModelTest {
    /** A view model made while the system language is [language]. */
    private fun model(language: String, vararg names: String): PlayersViewModel {
        // The old default is restored in finally, so later tests see the real locale even if the
        // constructor throws.
        val saved = Locale.getDefault()
        Locale.setDefault(Locale(language))
        try {
            return PlayersViewModel().apply { names.forEach(::addPlayer) }
        } finally {
            Locale.setDefault(saved)
        }
    }

    @Test
    fun derangedPairsPairEachPlayerWithAnotherAndNeedTwoPlayers() {
        val model = model("en", "A", "B", "C", "D")
        // The pairing is random, so it is checked over 20 draws.
        repeat(20) {
            model.generateDerangedQuestionPairs()
            // Four players give eight pairs: two rounds of four.
            assertEquals(8, model.questionPairs.size)
            assertTrue(model.questionPairs.none { (asker, asked) -> asker == asked })
            // In each round the askers follow the player order. Four answers forming a set of four
            // means each player is asked exactly once, and with the no-self check above each round
            // pairs everyone with someone else.
            model.questionPairs.chunked(4).forEach { round ->
                assertEquals(model.players.toList(), round.map { it.first })
                assertEquals(model.players.toSet(), round.map { it.second }.toSet())
            }
        }
        // A lone player has nobody to pair with, so no pairs are made.
        val alone = model("en", "A")
        alone.generateDerangedQuestionPairs()
        assertTrue(alone.questionPairs.isEmpty())
    }

    @Test
    fun theSubjectComesFromTheChosenCategoryAndAnIndexOutOfRangeChangesNothing() {
        val model = model("en")
        model.subjectsByCategory.keys.forEachIndexed { index, category ->
            model.selectRandomSubjectInCategory(index)
            assertEquals(category, model.category)
            assertTrue(model.selectedSubject in model.subjectsByCategory.getValue(category))
        }
        val (category, subject) = model.category to model.selectedSubject
        // Both -1 and size, which is one past the last index, leave the category and the subject
        // as they were.
        model.selectRandomSubjectInCategory(-1)
        model.selectRandomSubjectInCategory(model.subjectsByCategory.size)
        assertEquals(category to subject, model.category to model.selectedSubject)
    }

    @Test
    fun stringsFallBackFromTheSystemLanguageToEnglishThenToTheKey() {
        // German has its own text; Japanese falls back to English; an unknown key comes back as
        // the key itself.
        assertEquals("Weiter", model("de").getString("next"))
        assertEquals("Next", model("ja").getString("next"))
        assertEquals("no_such_key", model("fr").getString("no_such_key"))
    }
}
