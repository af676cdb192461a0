/*
 * Launches a coroutine in the given scope that sets whether the bottom sheet is shown.
 */
package app.contacts.dashboard

import l3.d6_2
import l3.y2_2
import kotlinx.coroutines.CoroutineScope
import s30.launch

internal class PermissionCheckCollector(
    within: CoroutineScope,
    private val enabled: Boolean,
    private val initialViewstate: d6_2,
    private val bottomSheetStateTrigger: y2_2
) {
    private val scope = within

    fun collect() {
        scope.launch {
            // Since && binds before ||, this is true when loaded and either not enabled or
            // permission held.
            bottomSheetStateTrigger.setBottomSheetShown(
                contactListState(initialViewstate).isLoaded()
                        && !enabled || contactListState(initialViewstate).isLoaded()
                        && contactListState(initialViewstate).hasPermission()
            )
        }
    }
}
