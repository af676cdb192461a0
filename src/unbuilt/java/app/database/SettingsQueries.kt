package app.database

import ex.b_2
import ex.e_2
import ex.f_2
import gx.c_2
import hx.a_2

internal class SettingsQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), e_2 {
  /**
   * This class holds a single list and declares no statements.
   */
  internal val queryList1: MutableList<b_2<*>> = a_2.a()
}
