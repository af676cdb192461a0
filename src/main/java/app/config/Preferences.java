/*
 * Key-based reads returning a String, an Object or a Boolean, plus a clear operation.
 */
package app.config;

public interface Preferences {

    String getString(String key);

    Object getValue(String key);

    Boolean getBoolean(String key);

    void clear();
}
