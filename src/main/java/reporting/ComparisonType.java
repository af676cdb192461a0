/*
 * Three comparison choices, each pairing a string resource id for its title with a short lowercase
 * label string. Both are exposed through getTitleRes and getLabel.
 */
package reporting;

public enum ComparisonType {
    Industry(R.string.comparison_industry, "industry"),
    PreviousPeriod(R.string.comparison_previous_period, "period"),
    PreviousYear(R.string.comparison_previous_year, "year");

    private static final kotlin.enums.EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final String label;
    private final int titleRes;

    /**
     * Takes the resource id first, then the label, the reverse of the getter layout.
     */
    private ComparisonType(int titleRes, String label) {
        this.titleRes = titleRes;
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }
}
