/*
 * Package-private enum tying each of three constants to a fixed string returned by getValue, with
 * a Kotlin EnumEntries list.
 */
package reporting;

enum ReportMetricKey {
    TOTAL_SENT("totals"),
    OPENS_BY_DEVICE("opensDevice"),
    CLICKS_BY_DEVICE("clicksDevice");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

    private final String value;

    private ReportMetricKey(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
