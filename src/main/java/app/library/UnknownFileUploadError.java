/*
 * Shared Error for an upload failure of unknown cause, exposed as INSTANCE behind a private
 * constructor. equals accepts any UnknownFileUploadError, and hashCode returns a constant. As an
 * Error it passes through catch (Exception) blocks.
 */
package app.library;

public final class UnknownFileUploadError extends Error {
    public static final int CODE;

    public static final UnknownFileUploadError INSTANCE = new UnknownFileUploadError();

    static {
        CODE = 8;
    }

    private UnknownFileUploadError() {
        super("Unknown file upload error");
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof UnknownFileUploadError;
    }

    @Override
    public int hashCode() {
        return 1320091125;
    }

    @Override
    public String toString() {
        return "UnknownFileUploadError";
    }
}
