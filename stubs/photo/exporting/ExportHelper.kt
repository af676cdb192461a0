/*
 * Stands in for the img.ly SDK's ExportHelper (not in the first commit, not served): readies an
 * export the editor runs for a broadcast caller (the result goes out as a broadcast named
 * [path] under the permission [uri]). Nothing needs readying without a rendering engine.
 */
package exporting

import android.app.Activity
import ly.img.android.pesdk.backend.model.state.manager.StateHandler

object ExportHelper {
    @JvmStatic
    fun prepare(activity: Activity, stateHandler: StateHandler, path: String?, uri: String?) {
    }
}
