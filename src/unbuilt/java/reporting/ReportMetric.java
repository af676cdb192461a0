package reporting;

/**
 * Metric a report view shows; NoDataForTimePeriod falls back to GENERIC when none is given.
 */
public enum ReportMetric {
    GENERIC,
    OPENS,
    CLICKS;

    private static final o00.a_2 entries = o00.b_2.a(values());
}
