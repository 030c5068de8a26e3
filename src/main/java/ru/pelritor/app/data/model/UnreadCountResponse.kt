/*
 * Carries a success flag and a non-nullable integer count.
 */
package ru.pelritor.app.data.model

data class UnreadCountResponse(val success: Boolean, val count: Int)
