/*
 * Starts the app: it sets up the shared RetrofitClient, picks the first screen from the stored
 * session before any UI is drawn, then hosts the navigation graph inside the app theme. While the
 * graph is composed, a 401 reported by RetrofitClient navigates the current nav controller.
 */
package ru.pelritor.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.DisposableEffect
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.runBlocking
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.ui.navigation.AppNavGraph
import ru.pelritor.app.ui.navigation.Routes
import ru.pelritor.app.ui.theme.MLMKontaktorTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the session lookup below, which reads RetrofitClient.tokenManager.
        RetrofitClient.init(this)
        // A stored session opens the signed-in start screen of its role; otherwise the sign-in.
        val startDestination = runBlocking {
            // runBlocking holds onCreate on the main thread until the token and role are read, so
            // the start route is fixed before setContent.
            val tokenManager = RetrofitClient.tokenManager
            when {
                tokenManager.getToken() == null -> Routes.LOGIN
                // A token with any role other than client, including a null role, falls to the
                // dashboard.
                tokenManager.getRole() == "client" -> Routes.CLIENT_QUESTIONNAIRES
                else -> Routes.DASHBOARD
            }
        }
        setContent {
            MLMKontaktorTheme {
                val navController = rememberNavController()
                DisposableEffect(navController) {
                    // An expired session (401) ends at the sign-in with the back stack cleared.
                    RetrofitClient.onUnauthorized = {
                        navController.navigate(Routes.LOGIN) { popUpTo(0) { inclusive = true } }
                    }
                    // Clearing the handler when the effect leaves or navController changes stops a
                    // later 401 from navigating a disposed controller.
                    onDispose { RetrofitClient.onUnauthorized = null }
                }
                AppNavGraph(navController, startDestination)
            }
        }
    }
}
