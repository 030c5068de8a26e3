/*
 * Exercises the chat list and single conversations of MainActivity under Robolectric. It covers
 * unread badges, sending text and images, deleting and copying messages, deleting two
 * conversations at once, and a client starting a chat with a consultant. Tests reach the screen
 * through openChats or openChat, act through Compose finders, and then compare the UI with the
 * messages and conversations in the backend store. The image test never opens a real picker: it
 * answers the activity request the app starts through Robolectric's shadow activity, passing a
 * file written from a stored upload.
 */
package ru.pelritor.app.chat

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelritor.app.BackendRule
import ru.pelritor.app.MainActivity
import ru.pelritor.app.TestServer.backend
import ru.pelritor.app.signIn
import ru.pelritor.app.waitForText

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    private val backendRule = BackendRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()
    @get:Rule val rules: RuleChain = RuleChain.outerRule(backendRule).around(composeRule)

    private val chatsTab = hasText("Чаты") and isSelectable()
    /**
     * The count sits inside the Чаты tab, so the unmerged tree is searched for that text below a
     * selectable node with a Чаты child.
     */
    private fun hasChatsBadge(count: String) = composeRule.onAllNodes(
        hasText(count) and hasAnyAncestor(isSelectable() and hasAnyChild(hasText("Чаты"))), useUnmergedTree = true
    ).fetchSemanticsNodes().isNotEmpty()
    /**
     * Reads the store of the imported TestServer.backend, not backendRule.backend.
     */
    private fun messages(conversationId: Int) = backend.store.read { messages.filter { it.conversationId == conversationId } }

    private fun openChats() {
        composeRule.signIn()
        // The tab may not be composed right after sign-in, so this waits up to 10 seconds before
        // clicking.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(chatsTab).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(chatsTab).performClick()
    }

    private fun openChat(name: String) {
        openChats()
        composeRule.waitForText(name).performClick()
        // A text input on screen marks the conversation as open. This wait uses waitUntil's
        // default timeout of one second.
        composeRule.waitUntil { composeRule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test fun listShowsServerConversationsAndOpeningOneLowersBadge() {
        openChats()
        composeRule.waitUntil(10_000) { hasChatsBadge("2") }
        composeRule.waitForText("Иван Иванов")
        // One merged row must carry the name, the last message and its unread count.
        composeRule.onNode(hasText("Иван Иванов") and hasText("Или лучше на завтра?") and hasText("2")).assertExists()
        listOf("Ольга Смирнова", "Елена Кузнецова").forEach { composeRule.onNodeWithText(it).assertExists() }
        composeRule.onNodeWithText("Иван Иванов").performClick()
        composeRule.waitForText("Можно перенести на час позже?")
        composeRule.onNodeWithContentDescription("Назад").performClick()
        // After the chat is opened and left, the badge is expected to drop from 2 to 1.
        composeRule.waitUntil(10_000) { hasChatsBadge("1") }
    }

    @Test fun sendingTextAddsItToChatAndServer() {
        openChat("Елена Кузнецова")
        composeRule.onNode(hasSetTextAction()).performTextInput("Жду ответа")
        composeRule.onNodeWithContentDescription("Отправить").performClick()
        // Excluding text inputs leaves only the sent bubble, so text still in the field doesn't
        // count.
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Жду ответа") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Conversation 3 is Елена Кузнецова's, the chat opened above.
        assertEquals("Жду ответа", messages(3).last().message)
    }

    @Test fun sendingImageAddsImageMessage() {
        val png = File(composeRule.activity.cacheDir, "picked.png")
        // The bytes of the stored upload scheme.png become the picked file.
        png.writeBytes(backend.store.read { uploads.first { it.name == "scheme.png" }.bytes })
        openChat("Елена Кузнецова")
        composeRule.onNodeWithContentDescription("Прикрепить изображение").performClick()
        // runOnIdle runs on the main thread once the click has been handled, so the started
        // activity request is already recorded.
        composeRule.runOnIdle {
            val shadow = shadowOf(composeRule.activity)
            val request = shadow.nextStartedActivityForResult
            assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
            // Returns the file's Uri as if the user had picked it.
            shadow.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        }
        composeRule.waitUntil(10_000) {
            composeRule.onAllNodes(hasContentDescription("Изображение")).fetchSemanticsNodes().isNotEmpty()
        }
        assertEquals("image", messages(3).last().type)
    }

    @Test fun deletingMessageRemovesIt() {
        openChat("Елена Кузнецова")
        composeRule.waitForText("Отправила вам ссылку").performTouchInput { longClick() }
        composeRule.onNodeWithText("Удалить").performClick()
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasText("Отправила вам ссылку", substring = true)).fetchSemanticsNodes().isEmpty() }
        // Conversation 3 starts with two messages, as blankMessageSendsNothing asserts; only
        // message 10 must remain.
        assertEquals(listOf(10), messages(3).map { it.id })
    }

    @Test fun copyingPutsTextOnClipboard() {
        openChat("Иван Иванов")
        composeRule.waitForText("Или лучше на завтра?").performTouchInput { longClick() }
        composeRule.onNodeWithText("Копировать").performClick()
        val clipboard = composeRule.activity.applicationContext.getSystemService(ClipboardManager::class.java)!!
        // toString on a null text gives the string "null", so a missing clip fails the comparison.
        assertEquals("Или лучше на завтра?", clipboard.primaryClip?.getItemAt(0)?.text.toString())
    }

    @Test fun selectingTwoConversationsAndDeletingRemovesBoth() {
        openChats()
        // A long press starts selection with Иван Иванов, and the plain tap on Елена Кузнецова
        // adds her.
        composeRule.waitForText("Иван Иванов").performTouchInput { longClick() }
        composeRule.onNodeWithText("Елена Кузнецова").performClick()
        composeRule.onNodeWithContentDescription("Удалить").performClick()
        composeRule.waitUntil(10_000) {
            // Ольга Смирнова must still appear once while both deleted names have gone.
            composeRule.onAllNodes(hasText("Ольга Смирнова")).fetchSemanticsNodes().size == 1 &&
                composeRule.onAllNodes(hasText("Иван Иванов") or hasText("Елена Кузнецова")).fetchSemanticsNodes().isEmpty()
        }
        // Conversations 1 and 4 are the ones expected to remain in the store.
        assertEquals(listOf(1, 4), backend.store.read { conversations.map { it.id } })
    }

    @Test fun blankMessageSendsNothing() {
        openChat("Елена Кузнецова")
        composeRule.onNode(hasSetTextAction()).performTextInput("   ")
        composeRule.onNodeWithContentDescription("Отправить").performClick()
        // Blank input is neither sent nor cleared, so the three spaces stay in the field.
        composeRule.onNode(hasSetTextAction()).assert(hasText("   "))
        assertEquals(2, messages(3).size)
    }

    @Test fun clientStartsChatWithConsultant() {
        // Signs in as a client account.
        composeRule.signIn("empty", "empty123", client = true)
        composeRule.waitUntil(10_000) { composeRule.onAllNodes(hasContentDescription("Чат с консультантом")).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithContentDescription("Чат с консультантом").performClick()
        composeRule.waitForText("Начать чат с консультантом").performClick()
        composeRule.waitForText("Анна Консультант").performClick()
        composeRule.waitUntil { composeRule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("Анна Консультант").assertExists()
        // Exactly one conversation with contact 27 must exist after starting the chat.
        assertEquals(1, backend.store.read { conversations.count { it.contactId == 27 } })
    }
}
