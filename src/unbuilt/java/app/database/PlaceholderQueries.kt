package app.database

import ex.e_2
import ex.f_2
import gx.c_2

/**
 * Has no members; it only extends f_2 and implements e_2.
 */
internal class PlaceholderQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), e_2
