package app.social

import com.squareup.sqldelight.Transacter
import java.util.Date

/**
 * The ContactList table's statements, as the generated database serves them (ToolkitDb.contactQueries).
 */
interface ContactQueries : Transacter {
    fun insert(
        contactListId: String,
        name: String,
        status: String,
        sequenceId: Long,
        dynamicFilteredList: Boolean,
        favorite: Boolean,
        contactCount: Long,
        createdDate: Date,
        modifiedDate: Date,
    )

    fun removeAll()
}
