package app.database

import ex.b_2
import ex.e_2
import ex.f_2
import gx.c_2
import hx.a_2

internal class LibraryFileQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), e_2 {
  /**
   * Eight lists are declared here and no statements.
   */
  internal val queryList1: MutableList<b_2<*>> = a_2.a()

  internal val queryList2: MutableList<b_2<*>> = a_2.a()

  internal val queryList3: MutableList<b_2<*>> = a_2.a()

  internal val queryList4: MutableList<b_2<*>> = a_2.a()

  internal val queryList5: MutableList<b_2<*>> = a_2.a()

  internal val queryList6: MutableList<b_2<*>> = a_2.a()

  internal val queryList7: MutableList<b_2<*>> = a_2.a()

  internal val queryList8: MutableList<b_2<*>> = a_2.a()
}
