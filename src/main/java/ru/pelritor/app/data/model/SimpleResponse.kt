/*
 * Carries a success flag and an optional, nullable text message.
 */
package ru.pelritor.app.data.model

data class SimpleResponse(val success: Boolean, val message: String?)
