/*
 * Sorts EmailDetail by ascending id; null items or ids come first.
 */
package app.schedule.ui

class ItemAscComparator : Comparator<EmailDetail> {
    override fun compare(a: EmailDetail?, b: EmailDetail?): Int = compareValues(a?.id, b?.id)
}
