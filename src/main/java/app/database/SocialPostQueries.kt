/*
 * Holds eleven copy-on-write lists in which queries sit while they have listeners, and implements
 * SocialProfileQueries without running any statements of its own. Nothing here calls
 * notifyQueries, so queries registered in these lists learn of changes only when another class
 * names the lists in its own notifyQueries call.
 */
package app.database

import app.social.SocialProfileQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class SocialPostQueries(
  private val database: CampaignDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), SocialProfileQueries {
  internal val queryList1: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList2: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList3: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList4: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList5: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList6: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList7: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList8: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList9: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList10: MutableList<Query<*>> = copyOnWriteList()

  internal val queryList11: MutableList<Query<*>> = copyOnWriteList()
}
