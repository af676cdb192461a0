package app.observer;

import kotlin.jvm.functions.Function1;

import ui.Modifier;

public abstract class ObserverHelpers {
    public static final Modifier observe(Modifier $this$observe, boolean enabled, Function1 onObserved) {
        return $this$observe.then(new FlagObserverElement(enabled, onObserved));
    }

    /**
     * Bit 0 of the mask marks enabled as omitted; it then defaults to false.
     */
    public static Modifier observe$default(Modifier modifier, boolean z, Function1 function1, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        return observe(modifier, z, function1);
    }
}
