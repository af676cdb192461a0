/*
 * Adapts a SizedMemoryCache to the MemoryCache contract by measuring each bitmap with ec.a_2.a
 * before passing it on. get always returns null and trimToSize does nothing, so entries are only
 * written through and are never read back here.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import app.bitmapcache.Cache.Entry;
import app.bitmapcache.Cache.Key;

import java.util.Map;

public final class SizeAwareSink implements MemoryCache {
    private final SizedMemoryCache sink;

    public SizeAwareSink(SizedMemoryCache sink) {
        this.sink = sink;
    }

    @Override
    public void trimToSize(int percent) {
        // no impl
    }

    @Override
    public Entry get(Key key) {
        return null;
    }

    @Override
    public void put(Key key, Bitmap bitmap, Map map) {
        sink.put(key, bitmap, map, ec.a_2.a(bitmap));
    }
}
