/*
 * Tests the contacts screen under Robolectric: search, status filtering, paged loading, editing,
 * opening a chat, and exporting from the phone book. Each test signs in through openContacts and
 * checks the list and the backend store. The two export tests grant READ_CONTACTS and register
 * PhoneBook under the contacts authority before the screen opens, so the app reads PhoneBook's two
 * fixed people. One of them is named like seeded contact 2, so the export counts it as a
 * duplicate.
 */
package ru.pelritor.app.contacts

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelritor.app.BackendRule
import ru.pelritor.app.MainActivity
import ru.pelritor.app.signIn
import ru.pelritor.app.waitForText

@RunWith(RobolectricTestRunner::class)
class ContactsTest {
    private val backendRule = BackendRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backendRule).around(composeRule)

    private val store get() = backendRule.backend.store

    /** Signs in and opens the contacts through the bottom bar. */
    private fun openContacts() {
        composeRule.signIn()
        val tab = hasText("Контакты") and isSelectable()
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(tab).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(tab).performClick()
        // "Ольга Смирнова" on screen shows the first page has loaded.
        composeRule.waitForText("Ольга Смирнова")
    }

    private fun waitGone(text: String) =
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun searchNarrowsTheList() {
        openContacts()
        // Lower-case input must still match names starting with a capital.
        composeRule.onNode(hasSetTextAction()).performTextInput("иванов")
        waitGone("Ольга Смирнова")
        composeRule.onNodeWithText("Иван Иванов").assertExists()
        composeRule.onNodeWithText("Мария Иванова").assertExists()
        composeRule.onNodeWithText("Петр Петров").assertDoesNotExist()
    }

    @Test
    fun statusFilterNarrowsTheList() {
        openContacts()
        val chip = hasText("Дистрибьютор") and isSelectable()
        // The filter chip may appear after the list, so this waits for it.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(chip).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(chip).performClick()
        waitGone("Ольга Смирнова")
        composeRule.onNodeWithText("Иван Иванов").assertExists()
        composeRule.onNodeWithText("Мария Иванова").assertDoesNotExist()
    }

    @Test
    fun scrollingToTheEndLoadsTheNextPage() {
        openContacts()
        val list = composeRule.onNode(hasScrollToIndexAction())
        // Index 19, the twentieth row, takes the list near its end to trigger the next load.
        list.performScrollToIndex(19)
        // performScrollToNode throws while the node is absent, so it is retried until the next
        // page adds this contact.
        composeRule.waitUntil(10_000) { runCatching { list.performScrollToNode(hasText("Галина Воробьева")) }.isSuccess }
        // A second contact from the loaded page must also be reachable.
        list.performScrollToNode(hasText("Игорь Орлов"))
    }

    @Test
    fun editingStatusAndPhoneSavesThem() {
        openContacts()
        composeRule.onNodeWithText("Иван Иванов").performClick()
        composeRule.waitForText("Статус: Дистрибьютор")
        composeRule.onNodeWithContentDescription("Редактировать").performClick()
        composeRule.onNodeWithText("Статус").performScrollTo().performClick()
        composeRule.onNodeWithText("Бизнес-партнер").performClick()
        composeRule.onNodeWithText("Телефон").performTextClearance()
        composeRule.onNodeWithText("Телефон").performTextInput("+79995554433")
        composeRule.onNodeWithText("Сохранить").performClick()
        composeRule.waitForText("Телефон: +79995554433")
        composeRule.waitForText("Статус: Бизнес-партнер")
        val saved = store.read { contacts.first { it.id == 2 }.let { it.status to it.phone } }
        // The label Бизнес-партнер is stored as the status business_partner on contact 2, Иван
        // Иванов.
        assertEquals("business_partner" to "+79995554433", saved)
    }

    @Test
    fun writeOpensTheContactsChat() {
        openContacts()
        composeRule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Мария Иванова"))
        composeRule.onNodeWithText("Мария Иванова").performClick()
        composeRule.waitForText("Написать").performClick()
        waitGone("Написать")
        composeRule.waitForText("Мария Иванова")
        // Contact 3 is Мария Иванова, so opening her chat must create or keep a conversation for
        // her.
        assertTrue(store.read { conversations.any { it.contactId == 3 } })
    }

    @Test
    fun checkedPhoneContactsAreExportedAndADuplicateIsCounted() {
        shadowOf(composeRule.activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        // Registering under ContactsContract.AUTHORITY makes the app's contact queries reach
        // PhoneBook.
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        openContacts()
        composeRule.onNodeWithContentDescription("Импорт").performClick()
        composeRule.waitForText("Новый Клиент")
        composeRule.onNodeWithText("Выбрать все").performClick()
        // Both phone people are selected, so the button reads Экспорт 2.
        composeRule.onNodeWithText("Экспорт 2", useUnmergedTree = true).performClick()
        composeRule.waitForText("Экспортировано: 1, дубликатов: 1").assertIsDisplayed()
        // The phone "+7 (911) 222-33-44" is expected to be saved without spaces, brackets or
        // dashes, as +79112223344.
        assertTrue(store.read { contacts.any { it.fullName == "Новый Клиент" && it.phone == "+79112223344" } })
    }

    @Test
    fun secondExportInOneVisitKeepsTheFirstExportSkipped() {
        shadowOf(composeRule.activity.application).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY)
        openContacts()
        composeRule.onNodeWithContentDescription("Импорт").performClick()
        composeRule.waitForText("Новый Клиент").performClick()
        composeRule.onNodeWithText("Экспорт 1", useUnmergedTree = true).performClick()
        composeRule.waitForText("Экспортировано: 1")
        // Иван Иванов is still listed after the first export, and exporting him now reports a
        // duplicate.
        composeRule.onNodeWithText("Иван Иванов").performClick()
        composeRule.onNodeWithText("Экспорт 1", useUnmergedTree = true).performClick()
        composeRule.waitForText("Экспортировано: 0, дубликатов: 1")
        composeRule.onNodeWithContentDescription("Назад").performClick()
        composeRule.waitForText("Ольга Смирнова")
        composeRule.onNodeWithContentDescription("Импорт").performClick()
        // After both exports, reopening the import finds nothing left to offer.
        composeRule.waitForText("Все контакты уже экспортированы")
    }
}

/** The device's contacts for the import test: a new person and one named like seeded contact 2. */
class PhoneBook : ContentProvider() {
    /**
     * Each triple is key, display name and phone.
     */
    private val people = listOf(
        Triple("k1", "Новый Клиент", "+7 (911) 222-33-44"),
        Triple("k2", "Иван Иванов", "+7 999 888-77-66"),
    )

    /**
     * Builds a MatrixCursor over the requested projection. MatrixCursor.addRow throws if a row's
     * length differs from the column count, so a Contacts query must ask for two columns and a
     * Phone query for one.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        MatrixCursor(projection).apply {
            // With selection args, only the person whose key equals the first arg is returned;
            // with none, everyone is.
            people.filter { args == null || it.first == args[0] }.forEach { (key, name, phone) ->
                when (uri) {
                    // The Contacts URI yields key and name, and the Phone URI yields the phone
                    // alone. Any other URI gets an empty cursor.
                    ContactsContract.Contacts.CONTENT_URI -> addRow(arrayOf(key, name))
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI -> addRow(arrayOf(phone))
                }
            }
        }

    /**
     * Returning true reports the provider as loaded; the write methods below do nothing.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
