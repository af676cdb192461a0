/*
 * Color2 lists are split into Recent and Saved tabs. showItems fills a tab, selectTab switches
 * tabs, and two Observables carry each tab's colours.
 */
package resources2

import app.link.Color2
import io.reactivex.rxjava3.core.Observable

interface RecentSavedList {
    fun showItems(tab: Tab, items: List<Color2>)

    fun selectTab(tab: Tab)

    val items: List<Color2>

    val recent: Observable<List<Color2>>

    val saved: Observable<List<Color2>>

    /**
     * Tab constants pair with recent and saved.
     */
    enum class Tab {
        Recent,
        Saved
    }
}
