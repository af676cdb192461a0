/*
 * Resolves padding from a ConfigReader into a Spacing value. For each side it looks up an Integer
 * under "padding.left", "padding.top", "padding.right" and "padding.bottom". If all four are
 * found, the result is Spacing.Edges with those numbers. Otherwise it reads "padding.horizontal"
 * and "padding.vertical" and returns BooleanSides when both are Boolean, Sides when both are
 * Integer, and zero Edges in any other case. It only reads and writes nothing back.
 */
package app.layout;

import java.util.Map;


public interface PaddingAware extends ConfigReader {

    /**
     * Each side is resolved on its own by the same steps, and only Integer instances count. A
     * value held as another Number type, such as a Long, is treated as missing.
     */
    default Spacing getPadding() {
        Integer left;
        Integer top;
        Integer right;
        Integer bottom;
        Object bottomValue = null;
        // Every key in this method contains a dot, so this test is always true and each side comes
        // only from getNestedValue. The values, overrides, defaults and fallbacks chain in the
        // else branch would apply only to a key without a dot.
        if ("padding.left".indexOf('.') >= 0) {
            Object nested = getNestedValue("padding.left");
            left = nested instanceof Integer ? (Integer) nested : null;
        } else {
            // For a dotless key, the first map holding an Integer wins, in the order values,
            // overrides, defaults, fallbacks. getValues() is used without a null check, while the
            // other three maps may be null and are then skipped.
            Object stored = getValues().get("padding.left");
            left = stored instanceof Integer ? (Integer) stored : null;
            if (left == null) {
                Map<String, Object> overrides = getOverrides();
                Object overrideValue = overrides != null ? overrides.get("padding.left") : null;
                left = overrideValue instanceof Integer ? (Integer) overrideValue : null;
                if (left == null) {
                    Map<String, Object> defaults = getDefaults();
                    Object defaultValue = defaults != null ? defaults.get("padding.left") : null;
                    left = defaultValue instanceof Integer ? (Integer) defaultValue : null;
                    if (left == null) {
                        Map<String, Object> fallbacks = getFallbacks();
                        Object fallbackValue = fallbacks != null ? fallbacks.get("padding.left") : null;
                        left = fallbackValue instanceof Integer ? (Integer) fallbackValue : null;
                    }
                }
            }
        }
        if ("padding.top".indexOf('.') >= 0) {
            Object nested = getNestedValue("padding.top");
            top = nested instanceof Integer ? (Integer) nested : null;
        } else {
            Object stored = getValues().get("padding.top");
            top = stored instanceof Integer ? (Integer) stored : null;
            if (top == null) {
                Map<String, Object> overrides = getOverrides();
                Object overrideValue = overrides != null ? overrides.get("padding.top") : null;
                top = overrideValue instanceof Integer ? (Integer) overrideValue : null;
                if (top == null) {
                    Map<String, Object> defaults = getDefaults();
                    Object defaultValue = defaults != null ? defaults.get("padding.top") : null;
                    top = defaultValue instanceof Integer ? (Integer) defaultValue : null;
                    if (top == null) {
                        Map<String, Object> fallbacks = getFallbacks();
                        Object fallbackValue = fallbacks != null ? fallbacks.get("padding.top") : null;
                        top = fallbackValue instanceof Integer ? (Integer) fallbackValue : null;
                    }
                }
            }
        }
        if ("padding.right".indexOf('.') >= 0) {
            Object nested = getNestedValue("padding.right");
            right = nested instanceof Integer ? (Integer) nested : null;
        } else {
            Object stored = getValues().get("padding.right");
            right = stored instanceof Integer ? (Integer) stored : null;
            if (right == null) {
                Map<String, Object> overrides = getOverrides();
                Object overrideValue = overrides != null ? overrides.get("padding.right") : null;
                right = overrideValue instanceof Integer ? (Integer) overrideValue : null;
                if (right == null) {
                    Map<String, Object> defaults = getDefaults();
                    Object defaultValue = defaults != null ? defaults.get("padding.right") : null;
                    right = defaultValue instanceof Integer ? (Integer) defaultValue : null;
                    if (right == null) {
                        Map<String, Object> fallbacks = getFallbacks();
                        Object fallbackValue = fallbacks != null ? fallbacks.get("padding.right") : null;
                        right = fallbackValue instanceof Integer ? (Integer) fallbackValue : null;
                    }
                }
            }
        }
        // This is the same lookup as the other sides, written through bottomValue. That variable
        // starts as null and is set only for an Integer, so the cast yields null for a missing or
        // non-Integer value.
        if ("padding.bottom".indexOf('.') >= 0) {
            Object nested = getNestedValue("padding.bottom");
            if (nested instanceof Integer) {
                bottomValue = nested;
            }
            bottom = (Integer) bottomValue;
        } else {
            Object stored = getValues().get("padding.bottom");
            bottom = stored instanceof Integer ? (Integer) stored : null;
            if (bottom == null) {
                Map<String, Object> overrides = getOverrides();
                Object overrideValue = overrides != null ? overrides.get("padding.bottom") : null;
                bottom = overrideValue instanceof Integer ? (Integer) overrideValue : null;
                if (bottom == null) {
                    Map<String, Object> defaults = getDefaults();
                    Object defaultValue = defaults != null ? defaults.get("padding.bottom") : null;
                    bottom = defaultValue instanceof Integer ? (Integer) defaultValue : null;
                    if (bottom == null) {
                        Map<String, Object> fallbacks = getFallbacks();
                        Object fallbackValue = fallbacks != null ? fallbacks.get("padding.bottom") : null;
                        if (fallbackValue instanceof Integer) {
                            bottomValue = fallbackValue;
                        }
                        bottom = (Integer) bottomValue;
                    }
                }
            }
        }
        // One missing side discards the other three. With left 8, top 8, right 8 and no bottom,
        // those numbers are dropped and the result comes from the horizontal and vertical entries.
        if (left != null && top != null && right != null && bottom != null) {
            return new Spacing.Edges(left.intValue(), top.intValue(), right.intValue(), bottom.intValue());
        }
        Object horizontal = getNestedValue("padding.horizontal");
        Object vertical = getNestedValue("padding.vertical");
        // Either entry missing gives Edges(0, 0, 0, 0). Horizontal true with vertical false gives
        // BooleanSides(true, false), and 4 with 2 gives Sides(4, 2). A mix such as true with 2
        // also falls back to zero Edges.
        return (horizontal == null || vertical == null) ? new Spacing.Edges(0, 0, 0, 0) : ((horizontal instanceof Boolean) && (vertical instanceof Boolean)) ? new Spacing.BooleanSides((Boolean) horizontal, (Boolean) vertical) : ((horizontal instanceof Integer) && (vertical instanceof Integer)) ? new Spacing.Sides(((Number) horizontal).intValue(), ((Number) vertical).intValue()) : new Spacing.Edges(0, 0, 0, 0);
    }
}
