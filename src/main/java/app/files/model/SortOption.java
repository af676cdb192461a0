/*
 * Ten sort options in ascending and _desc pairs; @Json fixes each wire name, such as added_date or
 * size_desc, apart from the constant's own spelling.
 */
package app.files.model;

import com.squareup.moshi.Json;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Sort options for a file list.
 */
public enum SortOption {
    @Json(name = "added_date")
    AddedDate,
    @Json(name = "added_date_desc")
    AddedDateDesc,
    @Json(name = "modified_date")
    ModifiedDate,
    @Json(name = "modified_date_desc")
    ModifiedDateDesc,
    @Json(name = "name")
    Name,
    @Json(name = "name_desc")
    NameDesc,
    @Json(name = "size")
    Size,
    @Json(name = "size_desc")
    SizeDesc,
    @Json(name = "dimension")
    Dimension,
    @Json(name = "dimension_desc")
    DimensionDesc;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    @Override
    public String toString() {
        // Returns the constant name, for example AddedDateDesc, not the @Json value
        // added_date_desc, so string concatenation and logs show the Java name rather than the
        // wire name.
        return name();
    }
}
