/*
 * A cache tier whose put takes a size worked out by the caller, such as an ec.a_2.a measurement.
 */
package app.bitmapcache;

import android.graphics.Bitmap;

import app.bitmapcache.Cache.Entry;
import app.bitmapcache.Cache.Key;

import java.util.Map;

public interface SizedMemoryCache {
    void trimToSize(int percent);
    Entry get(Key key);
    void put(Key key, Bitmap v, Map m, int size);
}
