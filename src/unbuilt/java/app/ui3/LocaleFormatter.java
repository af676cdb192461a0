/*
 * Abstract base for formatting and parsing time values and fields for a locale. Subclasses supply
 * formatting, parsing, zone text or offset, the style format and field-offset arithmetic. The base
 * stores the locale it was built with and owns an insertion-ordered map for subclasses to use as a
 * cache; nothing in this class reads or writes that map.
 */
package app.ui3;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class LocaleFormatter {
    private final Map cache;
    private final Locale locale;

    public LocaleFormatter(Locale locale) {
        this.locale = locale;
        // The map starts empty, keeps insertion order and is not synchronized.
        this.cache = new LinkedHashMap();
    }

    /**
     * Each call takes its own locale, which may differ from the stored one.
     */
    public abstract String format(long time, String zone, Locale locale);

    public abstract ParsedValue getZoneTextOrOffset(long j);

    public abstract StyleFormat getStyleFormat(Locale locale);

    public abstract int getMaxFieldCount();

    public final Map getCache() {
        return this.cache;
    }

    public final Locale getLocale() {
        return this.locale;
    }

    public abstract FieldOffset getFieldOffset(int i, int value);

    public abstract FieldOffset getNextOffset(long j);

    public abstract FieldOffset getTextOffset(ParsedValue text);

    public abstract ParsedValue getDefaultParser();

    public abstract List getSupportedFields();

    public abstract ParsedValue parse(String text, String zone, Locale locale);

    public abstract FieldOffset withOffset(FieldOffset offset, int value);
}
