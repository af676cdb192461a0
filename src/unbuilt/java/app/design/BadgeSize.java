package app.design;

import o00.a_2;
import o00.b_2;

/**
 * Declaration order fixes the ordinals, Medium first, then Large.
 */
public enum BadgeSize {
    Medium, Large;

    private static final a_2 $ENTRIES = b_2.a(values());
}
