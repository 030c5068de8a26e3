package ru.pelritor.app.ui.calendar

/** Пустой обработчик. */
internal val NoOpCallbackTwo: () -> Unit = {}
