package app.database

import app.social.SocialProfileQueries
import ex.b_2
import ex.f_2
import gx.c_2
import hx.a_2

internal class SocialPostQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), SocialProfileQueries {
  /**
   * Eleven lists are declared here; this class declares no statements of its own.
   */
  internal val queryList1: MutableList<b_2<*>> = a_2.a()

  internal val queryList2: MutableList<b_2<*>> = a_2.a()

  internal val queryList3: MutableList<b_2<*>> = a_2.a()

  internal val queryList4: MutableList<b_2<*>> = a_2.a()

  internal val queryList5: MutableList<b_2<*>> = a_2.a()

  internal val queryList6: MutableList<b_2<*>> = a_2.a()

  internal val queryList7: MutableList<b_2<*>> = a_2.a()

  internal val queryList8: MutableList<b_2<*>> = a_2.a()

  internal val queryList9: MutableList<b_2<*>> = a_2.a()

  internal val queryList10: MutableList<b_2<*>> = a_2.a()

  internal val queryList11: MutableList<b_2<*>> = a_2.a()
}
