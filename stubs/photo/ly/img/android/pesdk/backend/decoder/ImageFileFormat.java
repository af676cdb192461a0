/*
 * Stands in for the img.ly SDK's image file format (not in the first commit, not served), as far
 * as the editor's list items ask for it.
 */
package ly.img.android.pesdk.backend.decoder;

public enum ImageFileFormat {
    UNSUPPORTED,
    JPEG,
    PNG,
    GIF
}
