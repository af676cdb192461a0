/*
 * Runs SQLite VACUUM to rebuild the database file and notifies no queries, since row data stays
 * the same.
 */
package app.database

import app.social.CoreQueries
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

internal class VacuumQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), CoreQueries {
  override fun vacuum() {
    driver.execute(-164632712, "VACUUM", 0)
  }
}
