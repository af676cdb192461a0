/*
 * Holds one labelled summary value: an id, a display-name resource and a text value.
 */
package app.contactlists

import androidx.annotation.StringRes

data class SummaryMetric(val id: String, @StringRes val displayNameId: Int, val value: String)
