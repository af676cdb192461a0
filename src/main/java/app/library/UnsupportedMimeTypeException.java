/*
 * Checked exception carrying a fixed message about an unsupported MIME type.
 */
package app.library;

public final class UnsupportedMimeTypeException extends Exception {
    public UnsupportedMimeTypeException() {
        super("This mime type is not supported");
    }
}
