/*
 * Multimap from parameter names to value lists, keyed case-insensitively because put and getValues
 * upper-case every name. Values build up in insertion order per name, and names keep the order in
 * which they first appeared. getFirstValue, getCharset and isQuotedPrintable read on top of
 * getValues or the raw map.
 */
package vcard.model;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VObjectParameters implements Iterable<Map.Entry<String, List<String>>> {

    /**
     * Null is a valid key here, as LinkedHashMap allows it.
     */
    private final Map<String, List<String>> entries = new LinkedHashMap<>();

    private List<String> valuesFor(String name) {
        return this.entries.get(name);
    }

    /**
     * Keeps duplicates: calling put with TYPE and home twice yields [home, home] under TYPE.
     */
    private void add(String name, String value) {
        List<String> values = this.valuesFor(name);
        if (values == null) {
            values = new ArrayList<>();
            this.entries.put(name, values);
        }
        values.add(value);
    }

    /**
     * Example: put("type","home") then put("Type","work") both land under TYPE, so
     * getValues("tYpE") returns [home, work].
     */
    private String normalizeKey(String key) {
        return key == null ? null : key.toUpperCase();
    }

    /**
     * Map equality ignores the order of names but list equality does not, so the same values added
     * in a different order make two objects unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final VObjectParameters other = (VObjectParameters) obj;
        return this.entries.equals(other.entries);
    }

    public String getFirstValue(String key) {
        final List<String> values = this.getValues(key);
        if (values == null || values.isEmpty()) {
            return null;
        }
        return values.get(0);
    }

    @Override
    public int hashCode() {
        return this.entries.hashCode();
    }

    @Override
    public Iterator<Map.Entry<String, List<String>>> iterator() {
        return this.entries.entrySet().iterator();
    }

    public List<String> getValues(String key) {
        final String normalizedKey = this.normalizeKey(key);
        return this.valuesFor(normalizedKey);
    }

    /**
     * Example: CHARSET=utf-8 gives UTF-8, while an unknown or malformed name makes Charset.forName
     * throw instead of returning null.
     */
    public Charset getCharset() {
        final String charsetValue = this.getFirstValue("CHARSET");
        if (charsetValue == null) {
            return null;
        }
        return Charset.forName(charsetValue);
    }

    /**
     * Returns the live map, not a copy. Keys added through it are not upper-cased, so getValues
     * cannot find lowercase ones.
     */
    public Map<String, List<String>> getMap() {
        return this.entries;
    }

    public boolean isQuotedPrintable() {
        // a null key holds parameter values that were written without a name
        final String[] normalizedKeys = new String[] { "ENCODING", null };
        for (int i = 0; i < normalizedKeys.length; i++) {
            final List<String> values = this.valuesFor(normalizedKeys[i]);
            if (values != null) {
                for (final String encoding : values) {
                    if ("QUOTED-PRINTABLE".equalsIgnoreCase(encoding)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void put(String key, String value) {
        final String normalizedKey = this.normalizeKey(key);
        this.add(normalizedKey, value);
    }

    @Override
    public String toString() {
        return this.entries.toString();
    }
}
