package app.design;

import o00.a_2;
import o00.b_2;

/**
 * Ordinal order runs from WARNING to INFORMATION, following declaration.
 */
public enum MessageSeverity {
    WARNING, ERROR, SUCCESS, INFORMATION;

    private static final a_2 $ENTRIES = b_2.a(values());
}
