package app.design;

import o00.a_2;
import o00.b_2;

/**
 * Badge color roles; entries keep declaration order, starting with Primary.
 */
public enum BadgeColor {
    Primary, Neutral, Danger, Accent;

    private static final a_2 $ENTRIES = b_2.a(values());
}
