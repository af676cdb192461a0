package app.analytics;

public enum ReportInclude {
    FolderInfo("folder_info"),

    PercentsOther("percents_other"),

    OrderInfo("order_info");

    private final String include;

    private static final o00.a_2 $ENTRIES = o00.b_2.a(values());
    public static o00.a_2 getEntries() {
        return $ENTRIES;
    }

    /**
     * Gives the same lowercase string as getInclude, not the constant name.
     */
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
