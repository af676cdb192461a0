/*
 * Holds eight copy-on-write lists in which queries sit while they have listeners. It runs no
 * statements itself, so these lists are notified only when some other class passes them to
 * notifyQueries.
 */
package app.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class LibraryFileQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), Transacter {
  internal val queryList1: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList2: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList3: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList4: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList5: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList6: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList7: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList8: MutableList<Query<*>> = copyOnWriteList()
}
