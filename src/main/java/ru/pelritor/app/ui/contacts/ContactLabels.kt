package ru.pelritor.app.ui.contacts

/** Russian labels of the contact keys the server stores; an unknown key shows as is, none as "—". */
internal fun statusLabel(status: String?): String = when (status) {
    "client" -> "Клиент"
    "distributor" -> "Дистрибьютор"
    "business_partner" -> "Бизнес-партнер"
    null, "" -> "—"
    else -> status
}

internal fun typeLabel(type: String?): String = when (type) {
    "cold" -> "Холодный"
    "warm" -> "Теплый"
    "hot" -> "Горячий"
    null, "" -> "—"
    else -> type
}

internal fun viewTypeLabel(viewType: String?): String = when (viewType) {
    "ambitious" -> "Амбициозный"
    "close" -> "Близкий"
    "other" -> "Все остальные"
    null, "" -> "—"
    else -> viewType
}

internal fun genderLabel(gender: String?): String = when (gender) {
    "male" -> "Мужской"
    "female" -> "Женский"
    null, "" -> "—"
    else -> gender
}
