/*
 * Shared Error value for an image processing failure. The constructor is private, so INSTANCE is
 * the one object created here. equals accepts any ImageProcessingError, and hashCode returns a
 * constant to match. Being an Error, it is not caught by catch (Exception).
 */
package app.library;

public final class ImageProcessingError extends Error {
    public static final int CODE;
    public static final ImageProcessingError INSTANCE = new ImageProcessingError();

    static {
        CODE = 8;
    }
    
    private ImageProcessingError() {
        super("Image processing error");
    }
    
    @Override
    public boolean equals(final Object other) {
        return this == other || (other instanceof ImageProcessingError);
    }
    
    @Override
    public int hashCode() {
        return 423831310;
    }
    
    @Override
    public String toString() {
        return "ImageProcessingError";
    }
}
