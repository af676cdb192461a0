/*
 * Holds sixteen copy-on-write lists of registered queries and runs no statements of its own. Other
 * query classes reach these lists through the database; for example, ContactListQueries notifies
 * queryList1 through queryList6 after each insert or removeAll, so queries kept there are re-run
 * when ContactList rows change.
 */
package app.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class ContactQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), Transacter {
  /**
   * A query sits in its list while it has listeners, and notifyQueries tells each listed query
   * that its data changed.
   */
  internal val queryList1: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList2: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList3: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList4: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList5: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList6: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList7: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList8: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList9: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList10: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList11: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList12: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList13: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList14: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList15: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList16: MutableList<Query<*>> = copyOnWriteList()
}
