/*
 * Checked exception whose fixed message states a 20 MB image size limit.
 */
package app.library;

public final class ImageTooLargeException extends Exception {
    public ImageTooLargeException() {
        super("Image is too large (size limit is 20mb)");
    }
}
