/*
 * Response envelope pairing a success flag with one DashboardStats object in data.
 */
package ru.pelritor.app.data.model

data class DashboardStatsResponse(
    val success: Boolean,
    val data: DashboardStats,
)
