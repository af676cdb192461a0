/*
 * Shared stateless Function0 whose invoke builds a new insertion-ordered LinkedHashMap on each
 * call, so no two callers share a map.
 */
package app.observer;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class LinkedMapFactory implements Function0 {
    public static final LinkedMapFactory INSTANCE = new LinkedMapFactory();

    @Override
    public final Map invoke() {
        return new LinkedHashMap<>();
    }
}
