/*
 * Pairs a tab's normal icon resource with its selected-state icon resource.
 */
package ui.tab

data class TabItem(val iconResId: Int, val iconSelectedResId: Int)
