package app.database

import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver

/**
 * Has no members; it only extends TransacterImpl and implements Transacter.
 */
internal class PlaceholderQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), Transacter
