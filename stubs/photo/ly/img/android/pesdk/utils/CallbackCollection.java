/*
 * Stands in for the img.ly SDK's CallbackCollection (not in the first commit, not served): the
 * listeners a dispatcher tells, held strongly in the order they were added (a listener given as a
 * lambda has no other owner).
 */
package ly.img.android.pesdk.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallbackCollection<T> implements Iterable<T> {
    private final List<T> callbacks = new ArrayList<>();

    public synchronized void addCallback(T callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(T callback) {
        callbacks.remove(callback);
    }

    /** Iterates over a copy, so a listener may remove itself while being told. */
    @Override
    public synchronized Iterator<T> iterator() {
        return new ArrayList<>(callbacks).iterator();
    }
}
