/*
 * Pairs a success flag with a ChatMessage payload that may be null.
 */
package ru.pelritor.app.data.model

data class SendMessageResponse(val success: Boolean, val data: ChatMessage?)
