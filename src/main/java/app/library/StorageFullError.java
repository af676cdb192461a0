/*
 * Shared Error for a reached storage limit, held in INSTANCE behind a private constructor. equals
 * matches any StorageFullError, and hashCode is a constant. As an Error it is not caught by catch
 * (Exception).
 */
package app.library;

public final class StorageFullError extends Error {
    public static final int CODE;

    public static final StorageFullError INSTANCE = new StorageFullError();

    static {
        CODE = 8;
    }

    private StorageFullError() {
        super("Max allowed space limit reached");
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof StorageFullError;
    }

    @Override
    public int hashCode() {
        return -1058833164;
    }

    @Override
    public String toString() {
        return "MyLibraryIsFullError";
    }
}
