package ru.pelritor.app

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import org.junit.rules.ExternalResource
import ru.pelritor.app.util.NotificationState
import stub.backend.StubBackend

/** The stand-in server, started once per test JVM; the app's base URL setting points at it. */
object TestServer {
    val backend: StubBackend by lazy {
        StubBackend().start().also { System.setProperty("ru.pelritor.app.baseUrl", it.baseUrl) }
    }
}

/** Fresh server data for each test; put it before the compose rule (order = 0). */
class BackendRule : ExternalResource() {
    val backend get() = TestServer.backend

    override fun before() {
        backend.reset()
        NotificationState.setUnreadChatCount(0)
    }
}

/**
 * Under the compose test rule, a rememberCoroutineScope coroutine resumes on the thread that finished
 * its network call (on a device: the main thread), so navigating after a request would trip the
 * lifecycle's main-thread check; this lets it through, as InstantTaskExecutorRule does.
 */
class OffMainNavigationRule : ExternalResource() {
    override fun before() = ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
        override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
        override fun postToMainThread(runnable: Runnable) = runnable.run()
        override fun isMainThread() = true
    })

    override fun after() = ArchTaskExecutor.getInstance().setDelegate(null)
}

const val CONSULTANT_EMAIL = "consultant@example.com"
const val CONSULTANT_PASSWORD = "secret123"

/** Waits until a node with this text (a substring) shows; network answers arrive asynchronously. */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 10_000): SemanticsNodeInteraction {
    waitUntil(timeoutMillis) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
    return onAllNodesWithText(text, substring = true)[0]
}

/** Signs in through the sign-in screen, as the consultant by default or as a client. */
fun AndroidComposeTestRule<*, *>.signIn(
    login: String = CONSULTANT_EMAIL,
    password: String = CONSULTANT_PASSWORD,
    client: Boolean = false,
) {
    waitForText("Войти")
    if (client) onNode(isToggleable()).performClick()
    onNodeWithText(if (client) "Логин" else "Email").performTextInput(login)
    onNodeWithText("Пароль").performTextInput(password)
    onNodeWithText("Войти").performClick()
}
