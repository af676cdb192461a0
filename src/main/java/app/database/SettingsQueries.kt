/*
 * Holds one copy-on-write list in which queries sit while they have listeners. It runs no
 * statements, so that list is notified only from other classes.
 */
package app.database

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SettingsQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), Transacter {
  internal val queryList1: MutableList<Query<*>> = copyOnWriteList()
}
