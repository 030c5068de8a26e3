package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

// ==================== Dashboard ====================

data class DashboardStats(
    @SerializedName("total_contacts") val totalContacts: Int = 0,
    @SerializedName("active_actions") val activeActions: Int = 0,
    @SerializedName("completed_today") val completedToday: Int = 0,
    @SerializedName("overdue_actions") val overdueActions: Int = 0,
    @SerializedName("planned_today") val plannedToday: Int = 0,
)
