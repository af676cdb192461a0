package app.design;

import o00.a_2;
import o00.b_2;

enum PickerMode {
    DATE, TIME;

    /**
     * Built once from values(), so entries follow declaration order: DATE, then TIME.
     */
    private static final a_2 $ENTRIES = b_2.a(values());
}
