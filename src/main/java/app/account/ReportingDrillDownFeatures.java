/*
 * Holds one shared instance with the reporting drill-down feature at its BASE level, built once
 * when the class loads.
 */
package app.account;

public final class ReportingDrillDownFeatures {
    public static final ReportingDrillDownFeatures INSTANCE = new ReportingDrillDownFeatures();

    private final FeaturePermission base;

    private ReportingDrillDownFeatures() {
        this.base = new FeaturePermission("REPORTING_DRILL_DOWN", "BASE");
    }

    public final FeaturePermission getBase() {
        return this.base;
    }
}
