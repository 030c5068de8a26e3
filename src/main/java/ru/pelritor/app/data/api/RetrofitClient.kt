/*
 * Holds one process-wide Retrofit ApiService whose OkHttp client adds the stored token to every
 * request and handles 401 responses. init supplies the TokenManager. apiService builds the client
 * on first access and caches it, so the headers, timeouts and base URL are fixed from then on. On
 * a 401, the client clears the token and calls onUnauthorized on the main thread.
 */
package ru.pelritor.app.data.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.runBlocking

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import ru.pelritor.app.util.TokenManager

object RetrofitClient {

    // The system property ru.pelritor.app.baseUrl overrides it, so runs can point at this machine.
    private const val BASE_URL = "https://backend.example/api/v1/"

    /**
     * Volatile, so a service built on one thread is seen by readers on other threads.
     */
    @Volatile
    private var service: ApiService? = null

    @Volatile
    private var tokens: TokenManager? = null

    // Должен быть вызван до первого запроса
    fun init(context: Context) {
        tokens = TokenManager(context)
    }

    /**
     * Runs on the main thread after a 401; if it is null, the token is still cleared.
     */
    var onUnauthorized: (() -> Unit)? = null

    /**
     * Returns null until apiService has been read once; it never builds the client.
     */
    val instance: ApiService? get() = service

    /**
     * Throws NullPointerException if init has not run.
     */
    val tokenManager: TokenManager get() = tokens!!

    val apiService: ApiService get() {
        if (service == null) {
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }

            // Blocks OkHttp's calling thread with runBlocking while it reads the token; with no
            // token, or before init, only the Accept header is added.
            val authInterceptor = Interceptor { chain ->
                val token = runBlocking { tokens?.getToken() }

                Log.d("TOKEN", "Bearer=" + if (token != null) "<hidden>" else "null")

                val request = if (token != null) {
                    chain.request().newBuilder()
                        .addHeader("Authorization", "Bearer $token")
                        .addHeader("Accept", "application/json")
                        .build()
                } else {
                    chain.request().newBuilder()
                        .addHeader("Accept", "application/json")
                        .build()
                }

                chain.proceed(request)
            }

            // При 401 только очищает токен и сообщает UI; запрос не повторяется
            val authenticator = Authenticator { _, response ->
                if (response.code == 401) {
                    Log.d("TOKEN", "401 — clearing token only")
                    runBlocking {
                        tokens?.clearToken()
                    }

                    Handler(Looper.getMainLooper()).post {
                        onUnauthorized?.invoke()
                    }
                }
                // Returning null tells OkHttp not to retry, so the caller gets the 401 response
                // itself.
                null
            }

            val client = OkHttpClient.Builder()
                .addInterceptor(authInterceptor)
                .addInterceptor(logging)
                .authenticator(authenticator)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build()

            // Retrofit requires the base URL to end with a slash, as the default does.
            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("ru.pelritor.app.baseUrl") ?: BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            service = retrofit.create(ApiService::class.java)
        }
        return service!!
    }
}
