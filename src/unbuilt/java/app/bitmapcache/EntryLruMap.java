/*
 * Adapts the c0_2 base class, built with BitmapLruCache's maxSize, to typed callbacks: b casts its
 * arguments and forwards them to onEntryRemoved, and j does the same for sizeOf.
 */
package app.bitmapcache;

import app.bitmapcache.BitmapLruCache.BitmapEntry;
import app.bitmapcache.Cache.Key;

import n1.c0_2;

public final class EntryLruMap extends c0_2 {
    final BitmapLruCache cache;

    EntryLruMap(int maxSize, BitmapLruCache cache) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    public void b(boolean evicted, Object key, Object oldValue, Object newValue) {
        onEntryRemoved(evicted, (Key) key, (BitmapEntry) oldValue, (BitmapEntry) newValue);
    }

    @Override
    public int j(Object key, Object value) {
        return sizeOf((Key) key, (BitmapEntry) value);
    }

    // Entries leaving the LRU are handed over to the secondary cache.
    protected void onEntryRemoved(boolean evicted, Key key, BitmapEntry oldValue, BitmapEntry newValue) {
        // Every removal, evicted or not, stores the old entry's bitmap, map and recorded size in
        // the owning cache's sink; newValue is ignored.
        BitmapLruCache.sinkOf(cache).put(key, oldValue.getBitmap(), oldValue.getMap(), oldValue.getSize());
    }

    protected int sizeOf(Key key, BitmapEntry value) {
        // Returns the size measured at put time rather than measuring again, so an entry's weight
        // stays fixed while it is held.
        return value.getSize();
    }
}
