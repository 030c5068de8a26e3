/*
 * Robolectric UI tests of the sign-in flow in MainActivity, run against the local test backend.
 * Each test drives the screens through their text and content descriptions, then checks both sides
 * of the session: what TokenManager stored on the device and what the backend's store holds.
 * SessionExpiryTest seeds the stored session before any activity starts, which is why it launches
 * the activity itself.
 */
package ru.pelritor.app.auth

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelritor.app.BackendRule
import ru.pelritor.app.MainActivity
import ru.pelritor.app.OffMainNavigationRule
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.signIn
import ru.pelritor.app.waitForText

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val backendRule = BackendRule()
    private val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * Order matters: the backend is reset before the activity starts, and the executor override is
     * in place before navigation runs after a network answer.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backendRule).around(OffMainNavigationRule()).around(composeRule)

    /**
     * The sign-out button's content description is the sign that the dashboard has been reached.
     */
    private fun waitForDashboard() = composeRule.waitUntil(10_000) {
        composeRule.onAllNodesWithContentDescription("Выйти").fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun consultantSignsInStoresSessionAndRegistersDevice() {
        composeRule.signIn()
        waitForDashboard()
        // TokenManager's getters are suspend functions, hence runBlocking.
        runBlocking {
            assertEquals("consultant", RetrofitClient.tokenManager.getRole())
            val token = RetrofitClient.tokenManager.getToken()
            // The token kept on the device has to exist on the server for user 1.
            assertTrue(backendRule.backend.store.read { tokens.any { it.token == token && it.userId == 1 } })
        }
        // Sign-in also registers the device: the server must hold a record with a non-blank push
        // token for the same user.
        assertTrue(backendRule.backend.store.read { devices.any { it.userId == 1 && it.fcmToken.isNotBlank() } })
    }

    @Test
    fun clientSignsInInClientModeAndReachesQuestionnaires() {
        // client = true flips the mode toggle, so the login goes into the Логин field instead of
        // Email.
        composeRule.signIn(login = "client", password = "client123", client = true)
        composeRule.waitForText("Мои анкеты")
        runBlocking { assertEquals("client", RetrofitClient.tokenManager.getRole()) }
    }

    @Test
    fun blankFieldsAndWrongPasswordShowTheirMessages() {
        composeRule.waitForText("Войти")
        composeRule.onNodeWithText("Войти").performClick()
        // Empty fields give their own message first; a wrong password then gives a different
        // message, and no token is saved.
        composeRule.waitForText("Заполните все поля")
        composeRule.onNodeWithText("Email").performTextInput("consultant@example.com")
        composeRule.onNodeWithText("Пароль").performTextInput("wrong")
        composeRule.onNodeWithText("Войти").performClick()
        composeRule.waitForText("Неверный логин или пароль")
        runBlocking { assertNull(RetrofitClient.tokenManager.getToken()) }
    }

    @Test
    fun signOutEndsAtSignInWithSessionCleared() {
        composeRule.signIn()
        waitForDashboard()
        val token = runBlocking { RetrofitClient.tokenManager.getToken() }
        composeRule.onNodeWithContentDescription("Выйти").performClick()
        composeRule.waitForText("Войти")
        runBlocking { assertNull(RetrofitClient.tokenManager.getToken()) }
        // Sign-out also removes the token on the server, not only on the device.
        assertTrue(backendRule.backend.store.read { tokens.none { it.token == token } })
        // The back stack holds only the sign-in: Back leaves the app instead of reopening the dashboard.
        composeRule.runOnUiThread { composeRule.activity.onBackPressedDispatcher.onBackPressed() }
        assertTrue(composeRule.activity.isFinishing)
    }
}

@RunWith(RobolectricTestRunner::class)
class SessionExpiryTest {
    private val backendRule = BackendRule()
    /**
     * An empty compose rule, because the activity is launched by hand after the preferences are
     * seeded.
     */
    private val composeRule = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(backendRule).around(composeRule)

    @Test
    fun storedTokenThatTheServerRefusesEndsAtSignIn() {
        // Writes to the same preferences file and keys that TokenManager reads, so the app starts
        // with a session the server does not know.
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("auth", Context.MODE_PRIVATE)
            .edit().putString("token", "expired-token").putString("role", "consultant").commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            composeRule.waitForText("Войти")
            runBlocking { assertNull(RetrofitClient.tokenManager.getToken()) }
        }
    }
}
