package app.database

import app.social.ContactListWriter
import ex.b_2
import ex.f_2
import gx.c_2
import hx.a_2
import java.util.Date

internal class ContactListQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), ContactListWriter {
  internal val queryList1: MutableList<b_2<*>> = a_2.a()

  internal val queryList2: MutableList<b_2<*>> = a_2.a()

  internal val queryList3: MutableList<b_2<*>> = a_2.a()

  internal val queryList4: MutableList<b_2<*>> = a_2.a()

  internal val queryList5: MutableList<b_2<*>> = a_2.a()

  internal val queryList6: MutableList<b_2<*>> = a_2.a()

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
    // REPLACE overwrites a row whose key already exists instead of failing. The nine placeholders
    // match indexes 1 to 9 and the count 9, and the same identifier is repeated below.
    driver.U1(1326011257,
        "REPLACE INTO ContactList(contactListId, name, status, sequenceId, dynamicFilteredList, favorite, contactCount,\n    createdDate, modifiedDate) VALUES (?,?,?,?,?,?,?,?,?)",
        9) {
      t(1, contactListId)
      t(2, name)
      t(3, status)
      u(4, sequenceId)
      // Booleans are stored as 1L for true and 0L for false.
      u(5, (if (dynamicFilteredList) 1L else 0L))
      u(6, (if (favorite) 1L else 0L))
      u(7, contactCount)
      u(8, database.contactListAdapter.createdDateAdapter.a(createdDate))
      u(9, database.contactListAdapter.modifiedDateAdapter.a(modifiedDate))
    }
    w(1326011257) {
      // The same six lists, in the same order, follow both insert and removeAll.
      database.contactQueries.queryList5 +
          database.contactQueries.queryList6 +
          database.contactQueries.queryList1 +
          database.contactQueries.queryList3 +
          database.contactQueries.queryList4 +
          database.contactQueries.queryList2
    }
  }

  override fun removeAll() {
    // No WHERE clause, so every ContactList row is removed.
    driver.U1(-91821397, "DELETE FROM ContactList", 0)
    w(-91821397) {
      database.contactQueries.queryList5 +
          database.contactQueries.queryList6 +
          database.contactQueries.queryList1 +
          database.contactQueries.queryList3 +
          database.contactQueries.queryList4 +
          database.contactQueries.queryList2
    }
  }
}
