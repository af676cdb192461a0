package app.design;

import o00.a_2;
import o00.b_2;

/**
 * Three variants; ordinals follow declaration order, starting at Filled.
 */
public enum BadgeVariant {
    Filled, Outline, Transparent;

    private static final a_2 $ENTRIES = b_2.a(values());
}
