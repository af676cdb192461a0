package app.database

import app.social.Vacuumable
import ex.f_2
import gx.c_2

internal class VacuumQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), Vacuumable {
  override fun vacuum() {
    // SQLite rejects VACUUM inside an open transaction.
    driver.U1(-164632712, "VACUUM", 0)
  }
}
