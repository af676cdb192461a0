/*
 * Stands in for the img.ly SDK's WeakCallSet (not in the first commit): a set of listeners held
 * weakly, so a listener does not stay alive only because a model knows it.
 */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class WeakCallSet<T> implements Iterable<T> {
    private final WeakHashMap<Object, Boolean> calls = new WeakHashMap<>();

    public synchronized void addCallback(Object callback) {
        calls.put(callback, Boolean.TRUE);
    }

    /** The same as {@link #addCallback(Object)}, for a pending value. */
    public synchronized void addValue(T value) {
        calls.put(value, Boolean.TRUE);
    }

    public synchronized void remove(Object callback) {
        calls.remove(callback);
    }

    /** Iterates over a copy, so a listener may remove itself while being told. */
    @Override
    @SuppressWarnings("unchecked")
    public synchronized Iterator<T> iterator() {
        List<T> copy = new ArrayList<>((java.util.Set<T>) calls.keySet());
        return copy.iterator();
    }
}
