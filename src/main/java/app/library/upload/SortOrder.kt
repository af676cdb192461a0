package app.library.upload

/**
 * Order of the library file list. Stored by ordinal (AppPreferences.fileSortOrder, default index 1),
 * so the entry order must stay.
 */
enum class SortOrder {
    Name,
    CreatedDate,
}
