/*
 * Runs the login flow: it checks the input, calls the login or client login endpoint, stores the
 * returned token and user data, and then registers the device's push token. Each stage is
 * published as a new LoginUiState through a StateFlow. Because each update replaces the whole
 * state, loading, error and success are never set together.
 */
package ru.pelritor.app.ui.auth

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import ru.pelritor.app.data.api.RetrofitClient
import ru.pelritor.app.data.model.ClientLoginRequest
import ru.pelritor.app.data.model.LoginRequest

// ViewModel (в Kotlin это как контроллер, только для состояния UI)
// Он сохраняет состояние при повороте экрана (в отличие от Activity)
class LoginViewModel(application: Application) : AndroidViewModel(application) {

    // _uiState - изменяемое состояние (только внутри класса)
    // uiState - неизменяемое, которое видит Activity
    private val _uiState = MutableStateFlow(LoginUiState())
    /**
     * Only this class can write the state, and collectors always get the latest value.
     */
    val uiState: StateFlow<LoginUiState> = _uiState

    // Получаем наши сервисы
    private val api = RetrofitClient.apiService
    private val tokenManager = RetrofitClient.tokenManager

    // Авторизация
    fun login(loginParam: String, password: String, isClientMode: Boolean = false) {
        // Whitespace-only input counts as blank; this check runs before the coroutine starts, so
        // no loading state is shown.
        if (loginParam.isBlank() || password.isBlank()) {
            _uiState.value = LoginUiState(error = "Заполните все поля")
            return
        }

        // launch - запускаем корутину (асинхронную операцию)
        viewModelScope.launch {
            // Replacing the state also clears any earlier error.
            _uiState.value = LoginUiState(isLoading = true)

            try {
                // Вызываем API
                val response = if (isClientMode) {
                    api.clientLogin(ClientLoginRequest(loginParam, password))
                } else {
                    api.login(LoginRequest(loginParam, password))
                }

                // A 2xx response whose body is null or has success false goes to the else branch
                // and is shown as wrong credentials.
                if (response.isSuccessful && response.body()?.success == true) {
                    val body = response.body()!!
                    val token = body.token
                    val user = body.user

                    if (token != null && user != null) {
                        Log.d("LoginViewModel", "LOGIN SUCCESS: role=${user.role}")
                        // This is stored before success is published, so the screen only sees
                        // success after the auth data is saved.
                        tokenManager.saveAuthData(
                            token = token,
                            role = user.role,
                            userId = user.id,
                            name = user.name
                        )

                        // This call suspends until registration ends, and it catches its own
                        // errors, so a failed registration never turns a login into an error.
                        registerDeviceToken()

                        _uiState.value = LoginUiState(isSuccess = true)
                    } else {
                        Log.e("LoginViewModel", "LOGIN FAILED: token or user is null")
                        _uiState.value = LoginUiState(error = "Ошибка сервера")
                    }
                } else {
                    // This falls back to an empty string when there is no error body.
                    val errorBody = response.errorBody()?.string() ?: ""
                    Log.e("LoginViewModel", "LOGIN FAILED: code=${response.code()}, body=$errorBody")
                    _uiState.value = LoginUiState(error = "Неверный логин или пароль")
                }
            } catch (e: Exception) {
                Log.e("LoginViewModel", "EXCEPTION: ${e.message}", e)
                // Any exception lands here, and a null message appears as the text "null".
                _uiState.value = LoginUiState(error = "Ошибка сети: ${e.message}")
            }
        }
    }

    /**
     * Best effort: it fetches the push token, sends it with device details, and logs and swallows
     * any exception.
     */
    private suspend fun registerDeviceToken() {
        try {
            val fcmToken = FirebaseMessaging.getInstance().token.await()
            if (fcmToken!!.isNotBlank()) {
                Log.d("LoginViewModel", "Registering FCM token: ${fcmToken.take(20)}...")
                api.registerDevice(mapOf(
                    "fcm_token" to fcmToken,
                    "device_type" to "android",
                    "device_model" to Build.MODEL,
                    "app_version" to "1.0.0"
                ))
                Log.d("LoginViewModel", "FCM token registered successfully")
            }
        } catch (e: Exception) {
            Log.e("LoginViewModel", "Failed to register device: ${e.message}")
        }
    }

    // Сброс состояния вместе с ошибкой
    fun clearError() {
        // This returns to the default idle state, which also clears isSuccess and isLoading.
        _uiState.value = LoginUiState()
    }
}
