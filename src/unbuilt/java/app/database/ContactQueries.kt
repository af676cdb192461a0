package app.database

import ex.b_2
import ex.e_2
import ex.f_2
import gx.c_2
import hx.a_2

internal class ContactQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: c_2,
) : f_2(driver), e_2 {
  /**
   * ContactListQueries combines queryList1 through queryList6 of this class after every
   * ContactList insert or delete, so renumbering these changes which lists it picks up.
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

  internal val queryList12: MutableList<b_2<*>> = a_2.a()

  internal val queryList13: MutableList<b_2<*>> = a_2.a()

  internal val queryList14: MutableList<b_2<*>> = a_2.a()

  internal val queryList15: MutableList<b_2<*>> = a_2.a()

  internal val queryList16: MutableList<b_2<*>> = a_2.a()
}
