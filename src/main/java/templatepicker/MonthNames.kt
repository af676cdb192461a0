/*
 * Matches template tags against lowercase java.time.Month names and checks for a tag named exactly
 * latest.
 */
package templatepicker

import campaign.content.Template
import java.time.Month

private val monthNames = Month.entries.map { it.name.lowercase() }

fun getMonthNames(): List<String> {
    return monthNames
}

fun Template.hasLatestTag(): Boolean {
    return containsLatestTag()
}

private fun Template.containsLatestTag(): Boolean {
    return tags.any { it.name == "latest" }
}


fun Template.containsMonthName(): Boolean {
    return tags.any {
        monthNames.contains(it.name.lowercase())
    }
}

/**
 * Only the tag is lowercased, so months must already be lowercase. Throws NoSuchElementException
 * if no tag matches any entry.
 */
fun Template.indexOfMonth(months: List<String>): Int {
    return months.first { month ->
        tags.any { it.name.lowercase() == month }
    }.let { months.indexOf(it) }
}
