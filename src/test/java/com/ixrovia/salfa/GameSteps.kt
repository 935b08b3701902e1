package com.ixrovia.salfa

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The view model that MainActivity's screens share. */
val AppRule.viewModel get() = ViewModelProvider(activity)[PlayersViewModel::class.java]

/** The floating + button: the only button without a text. */
fun AppRule.plusButton() = onNode(
    SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
)

/** The edit (or Done) icons of the player rows, in list order. */
fun AppRule.editIcons() = onAllNodes(
    hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.Role) and !hasSetTextAction()
)

fun AppRule.typeNameAndPress(name: String, button: String) {
    plusButton().performClick()
    onNode(hasSetTextAction()).performTextInput(name)
    onNodeWithText(button).performClick()
}

/** From the theme screen: chooses the first theme and adds the players. */
fun AppRule.addPlayers(vararg names: String) {
    onNodeWithText("European capitals").performClick()
    names.forEach { typeNameAndPress(it, "Add") }
}
