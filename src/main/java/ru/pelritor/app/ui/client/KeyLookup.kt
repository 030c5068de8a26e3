package ru.pelritor.app.ui.client

// Maps a list index to the key of the item at that index.
internal class KeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>
) : Function1<Int, Any> {
    /**
     * The index must be below items.size, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
