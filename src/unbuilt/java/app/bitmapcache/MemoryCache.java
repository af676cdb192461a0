/*
 * A cache tier that takes bitmaps without a size; TieredCache writes to it and reads it first.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import app.bitmapcache.Cache.Entry;
import app.bitmapcache.Cache.Key;

import java.util.Map;

public interface MemoryCache {
    void trimToSize(int percent);
    Entry get(Key key);
    void put(Key key, Bitmap v, Map m);
}
