/*
 * Singleton with no state or behaviour; only INSTANCE can exist.
 */
package app.time;

public final class SharedInstanceHolder {
    public static final SharedInstanceHolder INSTANCE = new SharedInstanceHolder();

    private SharedInstanceHolder() {
    }
}
