package tabbindings

import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.functions.Consumer

/** Selects the tab at each index it is given. */
fun TabLayout.tabSelector(): Consumer<Int> = Consumer { index ->
    getTabAt(index)?.select()
}
