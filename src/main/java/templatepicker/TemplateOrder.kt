package templatepicker

import campaign.content.Template

/** Templates tagged "latest" first; sortedWith is stable, so the rest keep the order they came in. */
class PriorityComparator : Comparator<Template> {
    override fun compare(a: Template, b: Template): Int = compareValues(!a.hasLatestTag(), !b.hasLatestTag())
}

/** Holiday templates in calendar order of the month their tags name; one naming no month goes last. */
class MonthOrderComparator : Comparator<Template> {
    private val months = getMonthNames()

    override fun compare(a: Template, b: Template): Int = compareValues(a.monthOrder(), b.monthOrder())

    private fun Template.monthOrder(): Int = if (containsMonthName()) indexOfMonth(months) else Int.MAX_VALUE
}

/** A holiday template is tagged with the month of its holiday. */
fun isHolidayTemplate(template: Template): Boolean = template.containsMonthName()
