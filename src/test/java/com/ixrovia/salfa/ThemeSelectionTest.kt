/*
 * Checks the launch screen and choosing a theme on MainActivity. Robolectric's @Config language
 * qualifiers switch the system language per test, covering a translated language and one with no
 * subjects of its own.
 */
package com.ixrovia.salfa

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class ThemeSelectionTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun launchShowsTheThemeScreen() {
        rule.onNodeWithText("Select a theme").assertExists()
    }

    @Test
    fun tappingAThemeOpensAddPlayersWithASubjectOfIt() {
        // Tapping a category opens the add-players screen and draws the subject from that
        // category.
        rule.onNodeWithText("Famous inventors").performClick()
        rule.onNodeWithText("Add players").assertExists()
        // ViewModelProvider on the activity returns the same view model instance that the screens
        // use.
        val viewModel = ViewModelProvider(rule.activity)[PlayersViewModel::class.java]
        assertTrue(viewModel.selectedSubject in allSubjectsByLanguage["en"]!!["Famous inventors"]!!)
    }

    @Test
    @Config(qualifiers = "fr")
    fun aFrenchSystemShowsTheFrenchTitleAndCategories() {
        rule.onNodeWithText("Sélectionne un thème").assertExists()
        rule.onNodeWithText("Capitales européennes").assertExists()
    }

    @Test
    @Config(qualifiers = "ja")
    fun aLanguageWithoutSubjectsShowsTheEnglishOnes() {
        // Japanese has no subjects, so the title and categories fall back to English.
        rule.onNodeWithText("Select a theme").assertExists()
        rule.onNodeWithText("European capitals").assertExists()
    }
}
