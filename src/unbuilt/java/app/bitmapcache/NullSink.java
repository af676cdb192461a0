/*
 * A SizedMemoryCache that keeps nothing: put and trimToSize do nothing, and get always returns
 * null, so as a sink it stores nothing.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import app.bitmapcache.Cache.Entry;
import app.bitmapcache.Cache.Key;

import java.util.Map;

public final class NullSink implements SizedMemoryCache {
    @Override
    public void trimToSize(int percent) {
        // no impl
    }

    @Override
    public Entry get(Key key) {
        return null;
    }

    @Override
    public void put(Key key, Bitmap bitmap, Map map, int size) {
        // no impl
    }
}
