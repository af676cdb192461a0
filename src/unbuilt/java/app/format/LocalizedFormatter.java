/*
 * Makes a TextFormatter its own type without adding members.
 */
package app.format;

import formatting.TextFormatter;

public interface LocalizedFormatter extends TextFormatter {
}
