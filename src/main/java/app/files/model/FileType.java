package app.files.model;

/**
 * File type values of a library file.
 */
public enum FileType {
    JPG,
    JPEG,
    PNG,
    GIF,
    PDF
}
