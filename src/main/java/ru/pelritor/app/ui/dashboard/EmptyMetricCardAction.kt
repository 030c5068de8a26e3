/*
 * Stateless no-op callback for slots that require an action.
 */
package ru.pelritor.app.ui.dashboard

internal object EmptyMetricCardAction : () -> Unit {
    override fun invoke() {}
}
