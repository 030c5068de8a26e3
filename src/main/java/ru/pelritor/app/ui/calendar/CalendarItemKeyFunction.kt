/*
 * Maps a list index to a key by applying the key function to that item.
 */
package ru.pelritor.app.ui.calendar

internal class CalendarItemKeyFunction(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items.get(index))
    }
}
