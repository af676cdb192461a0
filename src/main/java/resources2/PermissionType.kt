package resources2

/** What a runtime permission is asked for. */
enum class PermissionType {
    MEDIA
}
