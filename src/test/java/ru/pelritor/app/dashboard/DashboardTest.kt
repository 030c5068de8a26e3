/*
 * Checks the dashboard shown after sign-in: its figure cards, the overdue and completed-today
 * lists they open, and the unread badge on the chats item. The expected figures are computed from
 * the backend store before sign-in. They are then awaited as cards that carry both a label and a
 * number.
 */
package ru.pelritor.app.dashboard

import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import java.time.LocalDate
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelritor.app.BackendRule
import ru.pelritor.app.MainActivity
import ru.pelritor.app.signIn
import ru.pelritor.app.waitForText

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val backendRule = BackendRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backendRule).around(composeRule)

    /**
     * Unlike waitForText, this takes any matcher, so it can wait for label and value together.
     */
    private fun waitFor(matcher: SemanticsMatcher) =
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Matches one merged card node holding both texts, so a number shown elsewhere doesn't satisfy
     * it.
     */
    private fun card(label: String, value: Int) = hasText(label) and hasText("$value")

    @Test fun dashboardShowsServerFigures() {
        val today = LocalDate.now()
        val (contacts, active, overdue) = backendRule.backend.store.read {
            // Active means not completed. Overdue means not completed and planned on a date before
            // today, so an action planned for earlier today is not overdue.
            Triple(contacts.size, actions.count { !it.isCompleted },
                actions.count { !it.isCompleted && it.plannedAt.toLocalDate() < today })
        }
        composeRule.signIn()
        waitFor(card("Просрочено", overdue))
        waitFor(card("Активные", active))
        waitFor(card("Всего контактов", contacts))
    }

    @Test fun overdueCardListsOnlyOverdueActions() {
        composeRule.signIn()
        composeRule.waitForText("Просрочено").performClick()
        composeRule.waitForText("Просроченные действия")
        composeRule.waitForText("Иван Иванов")
        composeRule.waitForText("Петр Петров")
        // Петр's action in a week and today's actions (Мария, Елена, Ольга) are not overdue.
        composeRule.onAllNodesWithText("Петр Петров").assertCountEquals(1)
        composeRule.onAllNodesWithText("Мария Иванова").assertCountEquals(0)
        composeRule.onAllNodesWithText("Ольга Смирнова").assertCountEquals(0)
    }

    @Test fun completedTodayCardListsOnlyActionsCompletedToday() {
        composeRule.signIn()
        composeRule.waitForText("Выполнено сегодня").performClick()
        // The completed-today list is expected to show Алексей Соколов.
        composeRule.waitForText("Алексей Соколов")
        // Today's open actions (Мария, Елена, Ольга) are not completed.
        composeRule.onAllNodesWithText("Мария Иванова").assertCountEquals(0)
        composeRule.onAllNodesWithText("Елена Кузнецова").assertCountEquals(0)
        composeRule.onAllNodesWithText("Ольга Смирнова").assertCountEquals(0)
    }

    @Test fun chatsBadgeShowsServerUnreadCount() {
        composeRule.signIn()
        // The badge sits in the Чаты bottom item's icon, whose semantics the item clears.
        composeRule.waitUntil(10_000) {
            // The badge must read 2, found below a node that has a Чаты child.
            composeRule.onAllNodes(hasText("2") and hasAnyAncestor(hasAnyChild(hasText("Чаты"))), useUnmergedTree = true)
                .fetchSemanticsNodes().isNotEmpty()
        }
    }
}
