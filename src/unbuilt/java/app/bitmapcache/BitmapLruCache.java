/*
 * Keeps bitmaps in a size-bounded EntryLruMap and passes those it cannot hold to a
 * SizedMemoryCache sink. put measures each bitmap with ec.a_2.a. A bitmap no larger than maxSize
 * is stored in the map with its measured size. A larger one triggers lru.g(key) and is then
 * written to the sink. EntryLruMap reaches the same sink through sinkOf when it gives up entries.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import app.bitmapcache.Cache.Entry;
import app.bitmapcache.Cache.Key;

import java.util.Map;

public final class BitmapLruCache implements MemoryCache {
    private final SizedMemoryCache sink;
    private final EntryLruMap lru;

    public BitmapLruCache(int maxSize, SizedMemoryCache sink) {
        this.sink = sink;
        this.lru = new EntryLruMap(maxSize, this);
    }

    public static SizedMemoryCache sinkOf(BitmapLruCache cache) {
        return cache.sink;
    }

    @Override
    public void trimToSize(int percent) {
        // Level 40 and above empties the map, and 10 to 19 passes half the current size to lru.l.
        // For example, a size of 9 gives 4 by integer division. Levels below 10 and from 20 to 39
        // do nothing.
        if (percent >= 40) {
            evictAll();
        } else if (10 <= percent && percent < 20) {
            var target = size() / 2;
            lru.l(target);
        }
    }

    @Override
    public Entry get(Key key) {
        var e = (BitmapEntry) lru.d(key);
        if (e != null) {
            // A hit is returned as a new Cache.Entry, so callers never receive the internal
            // BitmapEntry; a miss returns null.
            return new Entry(e.getBitmap(), e.getMap());
        }
        return null;
    }

    @Override
    public void put(Key key, Bitmap bitmap, Map map) {
        var size = ec.a_2.a(bitmap);
        // With maxSize 100, a bitmap measured at 100 stays here, while one measured at 101 goes to
        // the sink.
        if (size <= maxSize()) {
            lru.f(key, new BitmapEntry(bitmap, map, size));
        } else {
            lru.g(key);
            sink.put(key, bitmap, map, size);
        }
    }

    public void evictAll() {
        lru.c();
    }

    public int maxSize() {
        return lru.e();
    }

    public int size() {
        return lru.i();
    }

    static final class BitmapEntry {
        private final Bitmap bitmap;
        private final Map map;
        private final int size;

        public BitmapEntry(Bitmap bitmap, Map map, int size) {
            this.bitmap = bitmap;
            this.map = map;
            this.size = size;
        }

        public final Bitmap getBitmap() {
            return bitmap;
        }

        public final Map getMap() {
            return map;
        }

        public final int getSize() {
            return size;
        }
    }
}
