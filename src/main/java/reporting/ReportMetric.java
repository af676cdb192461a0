/*
 * Three metric kinds; NoDataForTimePeriod picks its title by them, using GENERIC as its default.
 */
package reporting;

public enum ReportMetric {
    GENERIC,
    OPENS,
    CLICKS;

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
