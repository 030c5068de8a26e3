/*
 * Checks the questionnaire screens for a consultant and for two client accounts. The consultant
 * sees the health list; the names it must show are read from the store's health questionnaires.
 * One client has health, child and gynecology sections, and the other has no questionnaires and
 * sees a notice instead.
 */
package ru.pelritor.app.client

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelritor.app.BackendRule
import ru.pelritor.app.MainActivity
import ru.pelritor.app.signIn
import ru.pelritor.app.waitForText

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class QuestionnairesTest {
    private val backendRule = BackendRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backendRule).around(composeRule)

    @Test
    fun consultantListsQuestionnairesAndOpensOne() {
        composeRule.signIn()
        // The entry sits lower on the main screen, so it is scrolled into view before the tap.
        composeRule.waitForText("Анкеты здоровья").performScrollTo().performClick()
        val names = backendRule.backend.store.read {
            // The cast assumes every health questionnaire stores full_name as a String; any other
            // value throws.
            questionnaires.filter { it.kind == "health" }.map { it.fields["full_name"] as String }
        }
        names.forEach { composeRule.waitForText(it) }
        // The entry is found by the name followed by an opening parenthesis.
        composeRule.waitForText("Иван Иванов (").performClick()
        composeRule.waitForText("Боли в спине")
    }

    @Test
    fun clientSeesThreeSectionsAndOpensChildAndGynecology() {
        composeRule.signIn(login = "client", password = "client123", client = true)
        composeRule.waitForText("Анкеты здоровья")
        composeRule.waitForText("Детские анкеты")
        composeRule.waitForText("Гинекологические анкеты")
        composeRule.waitForText("Миша Смирнов").performClick()
        composeRule.waitForText("Ребёнок: Миша Смирнов")
        composeRule.onNodeWithContentDescription("Назад").performClick()
        composeRule.waitForText("Гинекологические анкеты")
        // Several nodes contain this name, and the last one is tapped. It is expected to open the
        // questionnaire that shows "Нерегулярный цикл".
        composeRule.onAllNodesWithText("Ольга Смирнова", substring = true).onLast().performClick()
        composeRule.waitForText("Нерегулярный цикл")
    }

    @Test
    fun clientWithoutQuestionnairesSeesNotice() {
        composeRule.signIn(login = "empty", password = "empty123", client = true)
        composeRule.waitForText("Нет назначенных анкет")
    }
}
