package app.design;

import o00.a_2;
import o00.b_2;

public enum LayoutSize {
    Compact, Medium, Large;

    private static final a_2 $ENTRIES = b_2.a(values());

    /**
     * True for Medium and Large, so Compact is the only false case.
     */
    public final boolean isMediumOrLarger() {
        return this == Medium || this == Large;
    }
}
