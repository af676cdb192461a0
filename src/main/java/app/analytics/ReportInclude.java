/*
 * Lists report sections that can be included; each constant carries a lowercase snake_case token,
 * which both toString and getInclude return. getEntries exposes the Kotlin EnumEntries list, which
 * is built once from values() when the class loads.
 */
package app.analytics;

public enum ReportInclude {
    FolderInfo("folder_info"),

    PercentsOther("percents_other"),

    OrderInfo("order_info");

    private final String include;

    private static final kotlin.enums.EnumEntries<ReportInclude> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static kotlin.enums.EnumEntries<ReportInclude> getEntries() {
        return $ENTRIES;
    }

    @Override
    public String toString() {
        return include;
    }

    public final String getInclude() {
        return include;
    }

    private ReportInclude(String include) {
        this.include = include;
    }

}
