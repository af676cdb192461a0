/*
 * Stands in for the img.ly SDK's Settings base class (not in the first commit): a state model that
 * can be parceled into the editor's intent and cloned for undo. Only the members the code calls.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import config.ConfigFeature

abstract class Settings<E : Enum<*>> : StateObject, Parcelable, Cloneable {

    constructor() : super()

    protected constructor(parcel: Parcel?) : super(parcel)

    /** True when the model changes the image. */
    open val isEnabled: Boolean
        get() = false

    /** True when the editor's product offers this model at all. */
    open val isSupported: Boolean
        get() = true

    /** True when the model may be kept between editor runs. */
    open val isCacheable: Boolean
        get() = true

    /** Asks the running editor's licence whether [feature] is unlocked; false while detached. */
    protected open fun isFeatureEnabled(feature: ConfigFeature?): Boolean =
        stateHandler?.hasFeature(feature) ?: false

    /** Whether the running editor's licence unlocks [feature]; false while detached. */
    operator fun contains(feature: ConfigFeature?): Boolean = stateHandler?.hasFeature(feature) ?: false

    /** True when the model trims the video; no model does by default. */
    open fun isTrimmed(): Boolean = false

    /** Runs once the model and all its siblings are attached. */
    open fun afterAttach() {}

    /** Runs once the model is attached and its product known: a model sets up its lists here. */
    open fun onCreate() {}

    override fun onInit() {
        super.onInit()
        onCreate()
    }

    /** True when a copy of the model is made through a parcel rather than field by field. */
    open val cloneAsParcel: Boolean
        get() = true

    public override fun clone(): Any = super.clone()

    /** True when the model takes part in undo: it has a value saved for reverting. */
    open fun isRevertible(): Boolean = (this as? ImglySettings)?.revertable ?: false

    /** The model's current values for the undo history; null for a model without any. */
    open fun createSaveState(): SaveState? = (this as? ImglySettings)?.let { SaveState(it.dump()) }

    /** Puts back the values of [saveState] (from [createSaveState]); null leaves the model as it is. */
    open fun restoreState(saveState: SaveState?) {
        if (saveState != null) {
            (this as? ImglySettings)?.restoreDump(saveState.values)
            onSaveState(saveState)
        }
    }

    /** Runs once the values of [saveState] are back in the model (a model rebuilds what it derives). */
    protected open fun onSaveState(saveState: SaveState) {}

    /**
     * The saved values of one model (its properties in order), as the undo history keeps them; it
     * travels in the history's parcel.
     */
    class SaveState(val values: Array<Any?>) {

        constructor(parcel: Parcel) : this(parcel.readArray(SaveState::class.java.classLoader) ?: arrayOf())

        /** Joins the saved values to a running editor; plain values need nothing. */
        fun bindTo(stateHandler: StateHandler?) {}

        fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeArray(values)
        }

        /** True when [other] holds other values than this one. */
        fun differsFrom(other: SaveState?): Boolean = other == null || !values.contentDeepEquals(other.values)
    }

    override fun describeContents(): Int = 0
}
