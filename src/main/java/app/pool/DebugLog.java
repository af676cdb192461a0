/*
 * Static logging hooks whose bodies are all empty, so every call has no effect; level always
 * returns -1 whatever category it is given.
 */
package app.pool;

public abstract class DebugLog {
    public static void event(String category, int count) {

    }

    public static void info(String category) {

    }

    public static int level(String category) {
        return -1;

    }

    public static void flush() {

    }

    public static void debug(String unused, Object format, Object args) {

    }

    public static void warn(String key, Object unused, Object data, Object user) {

    }
}
