/*
 * Stands in for the img.ly SDK's undo snapshot helpers (not in the first commit): how one settings
 * value is saved and loaded for each RevertStrategy, and the saved form of a layer in a list.
 */
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import state.Revertible

class SaveState {
    /** A layer of a layer list, saved as a clone of its settings. */
    class LayerListItem(layer: Settings<*>) {
        val layerSettings: Settings<*> = layer.clone() as Settings<*>

        /** Nothing to prepare: the clone is ready to be put back. */
        fun prepare() {}
    }
}

fun Any?.save(strategy: RevertStrategy): Any? = when (strategy) {
    RevertStrategy.NONE -> DumpValue.Skipped
    RevertStrategy.PRIMITIVE -> this
    RevertStrategy.CLONE_REVERT -> (this as? Settings<*>)?.clone() ?: this
    RevertStrategy.REVERTIBLE_INTERFACE -> (this as? Revertible)?.createSavedState()
    RevertStrategy.SETTINGS_LIST_REVERT -> (this as? List<*>)?.filterIsInstance<Settings<*>>()?.map { SaveState.LayerListItem(it) }
}

@Suppress("UNCHECKED_CAST")
fun <T> Any?.load(strategy: RevertStrategy): T? = when (strategy) {
    RevertStrategy.CLONE_REVERT -> ((this as? Settings<*>)?.clone() ?: this) as T?
    else -> this as T?
}

/** The SDK's registry of live settings lists; it keeps only a weak record of each list. */
object ImglyEventDispatcher {
    private val lists = java.util.Collections.newSetFromMap(java.util.WeakHashMap<SettingsList, Boolean>())

    @JvmStatic
    fun register(settingsList: SettingsList) {
        lists.add(settingsList)
    }
}
