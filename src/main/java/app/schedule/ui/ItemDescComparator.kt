/*
 * Sorts EmailDetail by descending id; null items or ids come last.
 */
package app.schedule.ui

class ItemDescComparator : Comparator<EmailDetail> {
    override fun compare(a: EmailDetail?, b: EmailDetail?): Int = compareValues(b?.id, a?.id)
}
