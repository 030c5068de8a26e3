package ru.pelritor.app.util

import android.content.Context

/**
 * Keeps the session (token, role, user id and name) in SharedPreferences, so it survives restarts.
 */
class TokenManager(context: Context) {

    private val prefs = context.applicationContext.getSharedPreferences("auth", Context.MODE_PRIVATE)

    suspend fun getToken(): String? = prefs.getString(KEY_TOKEN, null)

    suspend fun getRole(): String? = prefs.getString(KEY_ROLE, null)

    suspend fun saveAuthData(token: String, role: String, userId: Int, name: String) {
        prefs.edit()
            .putString(KEY_TOKEN, token)
            .putString(KEY_ROLE, role)
            .putInt(KEY_USER_ID, userId)
            .putString(KEY_NAME, name)
            .commit()
    }

    // Only the token goes; the role and name stay for the next sign-in.
    suspend fun clearToken() {
        prefs.edit().remove(KEY_TOKEN).commit()
    }

    suspend fun clearAll() {
        prefs.edit().clear().commit()
    }

    private companion object {
        const val KEY_TOKEN = "token"
        const val KEY_ROLE = "role"
        const val KEY_USER_ID = "user_id"
        const val KEY_NAME = "name"
    }
}
