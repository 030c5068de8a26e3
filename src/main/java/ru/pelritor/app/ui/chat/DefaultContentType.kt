/*
 * Content-type function that returns null for every item.
 */
package ru.pelritor.app.ui.chat

public object DefaultContentType: Function1<Any?, Nothing?> {

  override operator fun invoke(item: Any?) = null
}
