package ru.pelritor.app.data.repository

import java.io.IOException
import retrofit2.Response
import ru.pelritor.app.data.api.ApiService
import ru.pelritor.app.data.api.RetrofitClient

/**
 * Runs one API call: a 2xx answer with a body is a success, anything else (an error status or a
 * thrown connection failure) becomes a failure with a message the screens can show.
 */
internal suspend fun <T : Any> request(call: suspend ApiService.() -> Response<T>): Result<T> = runCatching {
    val response = RetrofitClient.apiService.call()
    val body = response.body()
    if (!response.isSuccessful || body == null) throw IOException("Ошибка сервера: ${response.code()}")
    body
}

internal fun failed(message: String?): Nothing = throw IOException(message ?: "Ошибка сервера")
