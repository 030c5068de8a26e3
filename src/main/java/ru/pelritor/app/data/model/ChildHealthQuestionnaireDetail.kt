/*
 * Gson maps one child health questionnaire from JSON: parent and child identity, four blocks of
 * answers (sleep, stomach and bowel, food, water) kept as raw strings, a free-form analysis map,
 * then status and timestamps. @SerializedName ties each snake_case JSON key to its property, while
 * id and status are matched by their own names. Every field except id is nullable, so a null JSON
 * value can be held.
 */
package ru.pelritor.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills resultsAnalysis with untyped values, so a JSON number such as 3 arrives as the Double
 * 3.0, and nested objects arrive as maps.
 */
data class ChildHealthQuestionnaireDetail(
    /** ID анкеты. */
    val id: Int,
    /** ФИО родителя. */
    @SerializedName("parent_name")
    val parentName: String?,
    /** Имя ребёнка. */
    @SerializedName("child_name")
    val childName: String?,
    /** Возраст ребёнка. */
    @SerializedName("child_age")
    val childAge: Int?,

    // Блок Сон.
    @SerializedName("sleep_falling_asleep")
    val sleepFallingAsleep: String?,
    @SerializedName("sleep_wakes_up")
    val sleepWakesUp: String?,
    @SerializedName("sleep_restless")
    val sleepRestless: String?,
    @SerializedName("sleep_tired_morning")
    val sleepTiredMorning: String?,

    // Блок Желудок + кишечник.
    @SerializedName("stool_frequency")
    val stoolFrequency: String?,
    @SerializedName("stool_hard")
    val stoolHard: String?,
    @SerializedName("stomach_pain")
    val stomachPain: String?,

    // Блок Питание.
    @SerializedName("food_limited")
    val foodLimited: String?,
    @SerializedName("food_texture_refusal")
    val foodTextureRefusal: String?,
    @SerializedName("food_capricious")
    val foodCapricious: String?,

    // Блок Вода.
    @SerializedName("water_amount")
    val waterAmount: String?,
    @SerializedName("water_prefers_sweet")
    val waterPrefersSweet: String?,
    @SerializedName("water_needs_reminder")
    val waterNeedsReminder: String?,
    @SerializedName("water_dry_lips")
    val waterDryLips: String?,

    /** Анализ результатов. */
    @SerializedName("results_analysis")
    val resultsAnalysis: Map<String, Any>?,

    /** Статус анкеты. */
    val status: String?,
    /** Дата завершения. */
    @SerializedName("completed_at")
    val completedAt: String?,
    /** Дата создания. */
    @SerializedName("created_at")
    val createdAt: String?
)
