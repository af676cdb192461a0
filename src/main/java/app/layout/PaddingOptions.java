/*
 * Reads and writes the vertical and horizontal padding flags of a ConfigReader. Each getter
 * resolves its flag to a boolean, giving false when nothing is found. Each setter compares against
 * its getter first, so a write happens only when the resolved value would change. Writes go into a
 * map stored under the single key "padding" in getValues(), while reads use the dotted keys
 * "padding.vertical" and "padding.horizontal".
 */
package app.layout;

import app.link.MapConvertersKtKt;

import java.util.LinkedHashMap;
import java.util.Map;


public interface PaddingOptions extends ConfigReader {

    /**
     * Writes only when the value differs from isVerticalPadding(). Since that getter gives false
     * when the flag is missing, setVerticalPadding(false) on a config without the flag stores
     * nothing.
     */
    default void setVerticalPadding(boolean vertical) {
        if (vertical != isVerticalPadding()) {
            Object padding = getValues().get("padding");
            Map map;
            // If "padding" is absent or asMutableMap returns null, a new LinkedHashMap is used, so
            // the stored "padding" entry becomes a map holding only this flag. Entries other than
            // "vertical" in a map returned by asMutableMap are left as they are.
            if (padding == null || (map = MapConvertersKtKt.asMutableMap(padding)) == null) {
                map = new LinkedHashMap<>();
            }
            map.put("vertical", Boolean.valueOf(vertical));
            // The map is put back under "padding" even when it came from the existing entry.
            getValues().put("padding", map);
        }
    }

    default boolean isVerticalPadding() {
        Boolean value;
        // The key contains a dot, so this test is always true and the flag comes only from
        // getNestedValue. A value that is not a Boolean counts as missing.
        if ("padding.vertical".indexOf('.') >= 0) {
            Object nested = getNestedValue("padding.vertical");
            value = (Boolean) (nested instanceof Boolean ? nested : null);
        } else {
            Object stored = getValues().get("padding.vertical");
            value = (Boolean) (stored instanceof Boolean ? stored : null);
            // For a dotless key the order would be values, overrides, defaults, fallbacks, and the
            // first Boolean wins. Overrides, defaults and fallbacks may each be null.
            if (value == null) {
                Object fallbackValue = null;
                Map<String, Object> overrides = getOverrides();
                Object overrideValue = overrides != null ? overrides.get("padding.vertical") : null;
                Boolean overridden = (Boolean) (overrideValue instanceof Boolean ? overrideValue : null);
                if (overridden == null) {
                    Map<String, Object> defaults = getDefaults();
                    Object defaultValue = defaults != null ? defaults.get("padding.vertical") : null;
                    Boolean defaulted = (Boolean) (defaultValue instanceof Boolean ? defaultValue : null);
                    if (defaulted == null) {
                        Map<String, Object> fallbacks = getFallbacks();
                        if (fallbacks != null) {
                            fallbackValue = fallbacks.get("padding.vertical");
                        }
                        value = (Boolean) (fallbackValue instanceof Boolean ? fallbackValue : null);
                    } else {
                        value = defaulted;
                    }
                } else {
                    value = overridden;
                }
            }
        }
        // A missing flag resolves to false, never null.
        if (value != null) {
            return value.booleanValue();
        }
        return false;
    }

    /**
     * Mirrors isVerticalPadding step for step, using the "padding.horizontal" key.
     */
    default boolean isHorizontalPadding() {
        Boolean value;
        if ("padding.horizontal".indexOf('.') >= 0) {
            Object nested = getNestedValue("padding.horizontal");
            value = (Boolean) (nested instanceof Boolean ? nested : null);
        } else {
            Object stored = getValues().get("padding.horizontal");
            value = (Boolean) (stored instanceof Boolean ? stored : null);
            if (value == null) {
                Object fallbackValue = null;
                Map<String, Object> overrides = getOverrides();
                Object overrideValue = overrides != null ? overrides.get("padding.horizontal") : null;
                Boolean overridden = (Boolean) (overrideValue instanceof Boolean ? overrideValue : null);
                if (overridden == null) {
                    Map<String, Object> defaults = getDefaults();
                    Object defaultValue = defaults != null ? defaults.get("padding.horizontal") : null;
                    Boolean defaulted = (Boolean) (defaultValue instanceof Boolean ? defaultValue : null);
                    if (defaulted == null) {
                        Map<String, Object> fallbacks = getFallbacks();
                        if (fallbacks != null) {
                            fallbackValue = fallbacks.get("padding.horizontal");
                        }
                        value = (Boolean) (fallbackValue instanceof Boolean ? fallbackValue : null);
                    } else {
                        value = defaulted;
                    }
                } else {
                    value = overridden;
                }
            }
        }
        if (value != null) {
            return value.booleanValue();
        }
        return false;
    }

    /**
     * Mirrors setVerticalPadding, storing the flag as "horizontal" inside the "padding" map.
     */
    default void setHorizontalPadding(boolean horizontal) {
        if (horizontal != isHorizontalPadding()) {
            Object padding = getValues().get("padding");
            Map map;
            if (padding == null || (map = MapConvertersKtKt.asMutableMap(padding)) == null) {
                map = new LinkedHashMap<>();
            }
            map.put("horizontal", Boolean.valueOf(horizontal));
            getValues().put("padding", map);
        }
    }
}
