/*
 * Returns a do-nothing click handler for the no-results menu row.
 */
package ru.pelritor.app.ui.calendar

internal fun noContactsMenuAction(): () -> Unit = { }
