/*
 * Stands in for the img.ly SDK's export constants (not in the first commit): where the edited
 * image goes (OutputType), when it is exported, and in which format.
 */
package constants

enum class OutputType {
    /** A temporary file of the editor. */
    TEMP,
    /** A new entry in the gallery. */
    GALLERY_URI,
    /** The uri the caller gave. */
    USER_URI
}

enum class OutputMode {
    EXPORT_ALWAYS,
    EXPORT_IF_NECESSARY,
    /** Only the settings are returned, no image is written. */
    EXPORT_ONLY_SETTINGS_LIST
}

enum class ExportFormat {
    AUTO,
    IMAGE_JPEG
}
