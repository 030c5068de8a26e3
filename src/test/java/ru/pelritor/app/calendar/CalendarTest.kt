/*
 * Drives the calendar, reminders and action screens of MainActivity under Robolectric against the
 * backend that BackendRule provides, then checks what the screen shows and what the backend's
 * store holds. Each test signs in and moves through the app by its visible Russian labels. The
 * helpers bundle the navigation and the filling of the three create dialogs, so most tests add
 * only the final tap and their checks. Tests that expect a failed create first pick a contact,
 * then delete that contact from the store, and only then tap Создать. The dialog still holds the
 * deleted contact when it submits. ActionDetailTest chains only the backend and compose rules.
 */
package ru.pelritor.app.calendar

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.espresso.Espresso
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelritor.app.BackendRule
import ru.pelritor.app.MainActivity
import ru.pelritor.app.OffMainNavigationRule
import ru.pelritor.app.signIn
import stub.backend.Action
import ru.pelritor.app.waitForText

// A tall screen keeps the month grid, the day's items and the action lists in view together.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class CalendarTest {
    private val backendRule = BackendRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()
    /**
     * A getter, so backendRule.backend is looked up on each use rather than while the class is
     * built, which is before any rule has run.
     */
    private val store get() = backendRule.backend.store

    /**
     * Outermost first: the backend rule wraps the navigation rule and the activity, so the backend
     * is set up before MainActivity launches and is torn down after it closes.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backendRule).around(OffMainNavigationRule()).around(composeRule)

    /**
     * The weekday header "Пн" marks the month grid as drawn; later finders rely on that.
     */
    private fun openCalendar() {
        composeRule.signIn()
        composeRule.waitForText("Главная")
        // The selectable matcher picks the bottom-bar item, so any other node that says Календарь
        // is ignored.
        composeRule.onNode(hasText("Календарь") and isSelectable()).performClick()
        composeRule.waitForText("Пн")
    }

    /**
     * Fails with a timeout if the text is still on screen after 10 seconds.
     */
    private fun waitGone(text: String) =
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /** Menus open over the list, whose rows may hold the same text: tap the menu's own item. */
    private fun clickInMenu(text: String) {
        val item = hasText(text) and hasAnyAncestor(isPopup())
        // onNode fails at once if the popup isn't composed yet, so this waits for the item first.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(item).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(item).performClick()
    }

    /**
     * onNodeWithText needs exactly one match, so this works only while today's day number appears
     * once on screen. For example, on the 5th it taps the node whose whole text is "5".
     */
    private fun tapToday() = composeRule.onNodeWithText("${LocalDate.now().dayOfMonth}").performClick()

    /** Opens the calendar's create dialog and fills it with Петр Петров and the message type chosen. */
    private fun fillCalendarActionDialog() {
        composeRule.onNodeWithContentDescription("Создать").performClick()
        composeRule.onNodeWithText("Контакт").performTextInput("Петров")
        // The search runs on the surname, and the result row shows the full name, which is what
        // gets tapped.
        composeRule.waitForText("Петр Петров")
        composeRule.onNodeWithText("Петр Петров").performClick()
        composeRule.onNodeWithText("Тип действия").performClick()
        composeRule.waitForText("Сообщение").performClick()
    }

    /** Signs in, opens the active actions list's create dialog and fills it with Петр Петров and the message type chosen. */
    private fun fillActionsListDialog() {
        composeRule.signIn()
        composeRule.waitForText("Активные").performClick()
        composeRule.waitForText("Петр Петров")
        composeRule.onNodeWithContentDescription("Создать действие").performClick()
        composeRule.onNodeWithText("Контакт").performTextInput("Петров")
        // The list behind the menu already shows Петр Петров (awaited above), so a plain text
        // match would be ambiguous.
        clickInMenu("Петр Петров")
        composeRule.onNodeWithText("Тип действия").performClick()
        clickInMenu("Сообщение")
    }

    /** Opens the reminders list's create dialog and fills it with a title and Петр Петров chosen. */
    private fun fillRemindersListDialog() {
        openCalendar()
        composeRule.onNodeWithContentDescription("Напоминания").performClick()
        composeRule.waitForText("Позвонить поставщику")
        composeRule.onNodeWithContentDescription("Создать").performClick()
        composeRule.onNodeWithText("Заголовок").performTextInput("Купить подарок")
        composeRule.onNodeWithText("Напомнить позвонить контакту").performTextInput("Петров")
        // The contact suggestion row carries both the name and the phone in one text.
        composeRule.waitForText("Петр Петров +79000001004").performClick()
    }

    @Test
    fun tappedDayListsItsItemsAndOpensOne() {
        openCalendar()
        tapToday()
        // The reminder appears in today's list; opening it shows its text "Уточнить сроки
        // поставки".
        composeRule.waitForText("Позвонить поставщику").performClick()
        composeRule.waitForText("Уточнить сроки поставки")
    }

    @Test
    fun shortHexColorsShowInTheUpcomingAndDayLists() {
        // Adds a follow_up action planned for midnight today directly to the store before the app
        // loads. It must then show in the upcoming list and, after tapping today, in the day's
        // list.
        store.read { actions += Action(nextId("action"), 1, 4, "follow_up", LocalDate.now().atStartOfDay()) }
        openCalendar()
        composeRule.waitForText("Повторный контакт — Наталья Попова")
        tapToday()
        composeRule.waitForText("Повторный контакт — Петр Петров")
    }

    @Test
    fun failedCreatesShowTheirErrors() {
        openCalendar()
        fillCalendarActionDialog()
        // Removed after the contact was picked, so the dialog submits a contact the backend no
        // longer has.
        store.read { contacts.removeIf { it.id == 4 } }
        composeRule.onNodeWithText("Создать").performClick()
        composeRule.waitForText("Не удалось создать действие")
        // The same create button is used again, this time for a reminder, to check the second
        // error path.
        composeRule.onNodeWithContentDescription("Создать").performClick()
        composeRule.onNodeWithText("Напоминание").performClick()
        composeRule.onNodeWithText("Заголовок").performTextInput("Купить подарок")
        composeRule.onNodeWithText("Напомнить позвонить контакту").performTextInput("Иванов")
        composeRule.waitForText("Иван Иванов +79000001002").performClick()
        // Contact 2 was just picked for the reminder, so its removal makes this create fail.
        store.read { contacts.removeIf { it.id == 2 } }
        composeRule.onNodeWithText("Создать").performClick()
        composeRule.waitForText("Не удалось создать напоминание")
    }

    @Test
    fun completingUpcomingActionRemovesIt() {
        openCalendar()
        composeRule.waitForText("Звонок — Елена Кузнецова")
        // Restricting to the row's descendants taps only that action's Выполнить button.
        composeRule.onNode(hasContentDescription("Выполнить") and hasAnyAncestor(hasText("Звонок — Елена Кузнецова"))).performClick()
        waitGone("Звонок — Елена Кузнецова")
        // Action 4 is the one shown as "Звонок — Елена Кузнецова".
        assertTrue(store.read { actions.first { it.id == 4 }.isCompleted })
    }

    @Test
    fun dialogCreatesActionWithSearchedContactAndType() {
        openCalendar()
        fillCalendarActionDialog()
        composeRule.onNodeWithText("Создать").performClick()
        // Waits for the store rather than the UI, so the day list is opened only after the create
        // has landed.
        composeRule.waitUntil(10_000) { store.read { actions.any { it.contactId == 4 && it.actionType == "message" } } }
        tapToday()
        composeRule.waitForText("Сообщение — Петр Петров")
    }

    @Test
    fun dialogWithoutContactCreatesNothing() {
        openCalendar()
        composeRule.onNodeWithContentDescription("Создать").performClick()
        composeRule.onNodeWithText("Тип действия").performClick()
        composeRule.waitForText("Сообщение").performClick()
        composeRule.onNodeWithText("Создать").performClick()
        // The dialog title is still shown, so nothing was submitted.
        composeRule.waitForText("Новое действие")
        // The store's action count is expected to stay at 10, the number it holds before this test
        // adds anything.
        assertEquals(10, store.read { actions.size })
    }

    @Test
    fun createdReminderAppearsInRemindersList() {
        openCalendar()
        composeRule.onNodeWithContentDescription("Создать").performClick()
        composeRule.onNodeWithText("Напоминание").performClick()
        composeRule.onNodeWithText("Заголовок").performTextInput("Купить подарок")
        composeRule.onNodeWithText("Создать").performClick()
        // Created without a contact; only the title is filled in.
        composeRule.waitUntil(10_000) { store.read { reminders.any { it.title == "Купить подарок" } } }
        composeRule.onNodeWithContentDescription("Напоминания").performClick()
        composeRule.waitForText("Купить подарок")
    }

    @Test
    fun remindersListDialogCreatesReminderWithContact() {
        fillRemindersListDialog()
        composeRule.onNodeWithText("Создать").performClick()
        // The list row shows the linked contact.
        composeRule.waitForText("Контакт: Петр Петров")
        assertTrue(store.read { reminders.any { it.title == "Купить подарок" && it.contactId == 4 } })
    }

    @Test
    fun actionsListDialogCreatesAction() {
        fillActionsListDialog()
        // Limits the match to the dialog, so the list's "Создать действие" control and any other
        // Создать text are skipped.
        composeRule.onNode(hasText("Создать") and hasAnyAncestor(isDialog())).performClick()
        // The wait ends when three nodes read "Петр Петров". The test takes that count as the sign
        // that the new row is listed.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("Петр Петров").fetchSemanticsNodes().size == 3 }
        assertTrue(store.read { actions.any { it.contactId == 4 && it.actionType == "message" } })
    }

    @Test
    fun actionsListShowsAFailedCreate() {
        fillActionsListDialog()
        // Contact 4 was picked in the dialog, so the create the next tap sends must fail.
        store.read { contacts.removeIf { it.id == 4 } }
        composeRule.onNode(hasText("Создать") and hasAnyAncestor(isDialog())).performClick()
        composeRule.waitForText("Не удалось создать действие")
    }

    @Test
    fun remindersListShowsAFailedCreate() {
        fillRemindersListDialog()
        store.read { contacts.removeIf { it.id == 4 } }
        composeRule.onNodeWithText("Создать").performClick()
        composeRule.waitForText("Не удалось создать напоминание")
    }

    @Test
    fun todayFilterListsOnlyTodaysActions() {
        composeRule.signIn()
        // Reached from the main screen without opening the calendar.
        composeRule.waitForText("На сегодня").performClick()
        composeRule.waitForText("Мария Иванова")
        composeRule.onNodeWithText("Действия на сегодня").assertExists()
        // Ivan's and Petr's actions must be absent from the today filter.
        composeRule.onNodeWithText("Иван Иванов").assertDoesNotExist()
        composeRule.onNodeWithText("Петр Петров").assertDoesNotExist()
    }

    @Test
    fun reminderDetailPostponesAndDeletes() {
        // Read before any UI step so the postpone can be checked as an exact offset.
        val before = store.read { reminders.first { it.id == 1 }.remindAt }
        openCalendar()
        composeRule.onNodeWithContentDescription("Напоминания").performClick()
        composeRule.waitForText("Позвонить поставщику").performClick()
        composeRule.waitForText("Отложить на 5 минут").performClick()
        waitGone("Отложить на 5 минут")
        // The postpone adds five minutes to the stored time, not to the current clock. For
        // example, 10:00 becomes 10:05.
        assertEquals(before.plusMinutes(5), store.read { reminders.first { it.id == 1 }.remindAt })
        composeRule.waitForText("Позвонить поставщику").performClick()
        composeRule.waitForText("Удалить").performClick()
        // The detail's buttons must disappear first, and then the list row too, before the store
        // is checked.
        waitGone("Удалить")
        waitGone("Позвонить поставщику")
        assertTrue(store.read { reminders.none { it.id == 1 } })
    }
}

// Without OffMainNavigationRule: completing must navigate back from the main thread.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class ActionDetailTest {
    private val backendRule = BackendRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backendRule).around(composeRule)

    @Test
    fun actionDetailCompletesAction() {
        composeRule.signIn()
        composeRule.waitForText("Главная")
        composeRule.onNode(hasText("Календарь") and isSelectable()).performClick()
        composeRule.waitForText("Звонок — Елена Кузнецова").performClick()
        composeRule.waitForText("✓ Выполнить").performClick()
        // The button disappearing shows that the detail screen was left after completing.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("✓ Выполнить").fetchSemanticsNodes().isEmpty() }
        // Action 4 is the one shown as "Звонок — Елена Кузнецова".
        assertTrue(backendRule.backend.store.read { actions.first { it.id == 4 }.isCompleted })
    }

    @Test
    fun leavingBeforeTheAnswerKeepsTheCalendar() {
        composeRule.signIn()
        composeRule.waitForText("Главная")
        composeRule.onNode(hasText("Календарь") and isSelectable()).performClick()
        composeRule.waitForText("Звонок — Елена Кузнецова").performClick()
        composeRule.waitForText("✓ Выполнить")
        // The server holds the answer until the user has gone back to the calendar.
        backendRule.backend.store.read {
            // Both the tap and the back press happen inside the read block, so the completion
            // answer can only arrive once the user is back on the calendar.
            composeRule.onNodeWithText("✓ Выполнить").performClick()
            Espresso.pressBack()
            composeRule.waitForText("Пн")
        }
        // The late answer must not pop the calendar too.
        assertTrue(runCatching {
            // The wait succeeding would mean "Пн" vanished, that is, the calendar was popped. The
            // test passes only when the wait times out after 3 seconds. waitForIdle inside each
            // check lets the late answer be handled before the screen is inspected.
            composeRule.waitUntil(3_000) { composeRule.waitForIdle(); composeRule.onAllNodesWithText("Пн").fetchSemanticsNodes().isEmpty() }
        }.isFailure)
    }
}
