/*
 * Static helpers that return a new ConcurrentHashMap, either empty or holding a copy of another
 * map's entries; each public method forwards to a private one.
 */
package app.drasarel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentMapFactory {
    public static final ConcurrentHashMap newMap() {
        return newEmptyMap();
    }

    public static final ConcurrentHashMap copyMap(Map map) {
        return newMapFrom(map);
    }

    private static final ConcurrentHashMap newEmptyMap() {
        return new ConcurrentHashMap();
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so a source map holding either makes this
     * throw NullPointerException.
     */
    private static final ConcurrentHashMap newMapFrom(Map map) {
        return new ConcurrentHashMap(map);
    }
}
