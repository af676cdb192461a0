/*
 * Appends a FlagObserverElement carrying the enabled flag and callback to a Modifier chain.
 */
package app.observer;

import kotlin.jvm.functions.Function1;

import ui.Modifier;

public abstract class ObserverHelpers {
    public static final Modifier observe(Modifier modifier, boolean enabled, Function1 onObserved) {
        return modifier.then(new FlagObserverElement(enabled, onObserved));
    }

    /**
     * If mask bit 0 is set, enabled was omitted and becomes false; mask 0 keeps the passed value.
     */
    public static Modifier observe$default(Modifier modifier, boolean enabled, Function1 onObserved, int mask, Object marker) {
        if ((mask & 1) != 0) {
            enabled = false;
        }
        return observe(modifier, enabled, onObserved);
    }
}
