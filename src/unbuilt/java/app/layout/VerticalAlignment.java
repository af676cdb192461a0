package app.layout;

import o00.a_2;
import o00.b_2;

/**
 * Declaration order is Top, Middle, Bottom, and ordinal() follows it.
 */
public enum VerticalAlignment {
    Top,
    Middle,
    Bottom;

    private static final a_2 ENTRIES = b_2.a(values());
}
