package app.layout;

import o00.a_2;
import o00.b_2;

/**
 * Declaration order is Left, Center, Right, and ordinal() follows it.
 */
public enum HorizontalAlignment {
    Left,
    Center,
    Right;

    private static final a_2 ENTRIES = b_2.a(values());
}
