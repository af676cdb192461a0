/*
 * Converts an Object to an Integer: Strings are parsed, Integers pass through, and any other
 * input, null included, yields null.
 */
package app.link;

import kotlin.text.StringsKt;

public abstract class IntegerConverter {

    public static final Integer toInteger(Object value) {
        return convert(value);
    }

    private static final Integer convert(Object value) {
        if (value instanceof String) {
            // Kotlin's toIntOrNull returns null instead of throwing. For example "42" gives 42,
            // but "4.2" or "2147483648" gives null.
            return StringsKt.toIntOrNull((String) value);
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        return null;
    }
}
