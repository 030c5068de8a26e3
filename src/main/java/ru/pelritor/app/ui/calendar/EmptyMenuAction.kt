/*
 * Returns a do-nothing click handler for placeholder menu rows.
 */
package ru.pelritor.app.ui.calendar

internal fun emptyMenuAction(): () -> Unit = { }
