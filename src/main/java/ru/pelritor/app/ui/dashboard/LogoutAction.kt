/*
 * Logout callback that launches a coroutine, requests a server logout, then clears stored tokens
 * and shows login.
 */
package ru.pelritor.app.ui.dashboard

import androidx.navigation.NavController

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.util.TokenManager

internal class LogoutAction(
    private val scope: CoroutineScope,
    private val tokenManager: TokenManager,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            try {
                RetrofitClient.apiService.logout()
            } catch (e: Exception) {
                // Server errors are ignored; the local session is cleared regardless
            }
            // Runs after an Exception from logout() too, so local tokens are still cleared.
            tokenManager.clearAll()
            // popUpTo(0) inclusive empties the back stack, so login becomes the root.
            navController.navigate("login") { popUpTo(0) { inclusive = true } }
        }
    }
}
