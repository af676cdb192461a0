/*
 * Joins two tiers: get tries primary and then secondary, trimToSize is forwarded to both tiers,
 * and put writes only to primary.
 */
package app.bitmapcache;

public final class TieredCache implements Cache {
    private final MemoryCache primary;
    private final SizedMemoryCache secondary;

    public TieredCache(MemoryCache primary, SizedMemoryCache secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public void trimToSize(int percent) {
        primary.trimToSize(percent);
        secondary.trimToSize(percent);
    }

    @Override
    public Entry get(Key key) {
        var result = primary.get(key);
        if (result == null) {
            result = secondary.get(key);
        }
        return result;
    }

    @Override
    public void put(Key key, Entry entry) {
        // The key stored is a Key.copy whose map has been passed through ec.c_2.b; the entry's map
        // is passed through the same call before primary.put.
        var k = Key.copy(key, null, ec.c_2.b(key.getMap()), 1, null);
        var b = entry.getBitmap();
        var m = ec.c_2.b(entry.getMap());
        primary.put(k, b, m);
    }
}
