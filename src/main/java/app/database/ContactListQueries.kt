/*
 * Writes rows of the ContactList table through a SQLDelight driver and tells live queries when the
 * table changes. Both insert and removeAll run one statement and then call notifyQueries with the
 * same identifier. That call re-runs listening queries at once, or holds the notification until
 * commit when inside a transaction.
 */
package app.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList
import java.util.Date

internal class ContactListQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), app.social.ContactQueries {
  /**
   * Copy-on-write lists in which queries sit while they have listeners; this class's own six lists
   * are not named in its notifications.
   */
  internal val queryList1: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList2: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList3: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList4: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList5: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList6: MutableList<Query<*>> = copyOnWriteList()

  override fun insert(
    contactListId: String,
    name: String,
    status: String,
    sequenceId: Long,
    dynamicFilteredList: Boolean,
    favorite: Boolean,
    contactCount: Long,
    createdDate: Date,
    modifiedDate: Date,
  ) {
    // REPLACE overwrites any existing row that conflicts on a unique key, so inserting a known
    // contactListId replaces that row.
    driver.execute(1326011257,
        "REPLACE INTO ContactList(contactListId, name, status, sequenceId, dynamicFilteredList, favorite, contactCount,\n    createdDate, modifiedDate) VALUES (?,?,?,?,?,?,?,?,?)",
        9) {
      bindString(1, contactListId)
      bindString(2, name)
      bindString(3, status)
      bindLong(4, sequenceId)
      // Booleans are stored as integers: true binds 1 and false binds 0.
      bindLong(5, (if (dynamicFilteredList) 1L else 0L))
      bindLong(6, (if (favorite) 1L else 0L))
      bindLong(7, contactCount)
      // Dates go through the database's contactList adapters, which encode them to Long.
      bindLong(8, database.contactListAdapter.createdDateAdapter.encode(createdDate))
      bindLong(9, database.contactListAdapter.modifiedDateAdapter.encode(modifiedDate))
    }
    // Notifies the queries held in contactQueries' first six lists.
    notifyQueries(1326011257) {
      database.contactQueries.queryList5 +
          database.contactQueries.queryList6 +
          database.contactQueries.queryList1 +
          database.contactQueries.queryList3 +
          database.contactQueries.queryList4 +
          database.contactQueries.queryList2
    }
  }

  override fun removeAll() {
    driver.execute(-91821397, "DELETE FROM ContactList", 0)
    notifyQueries(-91821397) {
      database.contactQueries.queryList5 +
          database.contactQueries.queryList6 +
          database.contactQueries.queryList1 +
          database.contactQueries.queryList3 +
          database.contactQueries.queryList4 +
          database.contactQueries.queryList2
    }
  }
}
