/*
 * Tracks the delegated properties of a settings object and uses their registration order as the
 * index for dumps and parcels. Each Property adds itself to managedProperties when it is
 * constructed. The parcel constructor first reads one ParcelCache per property into parcelCaches,
 * and properties constructed later take the cached value at their own index. onAttached then fixes
 * each property's lock state from its feature: locked properties read as their initial value and
 * ignore writes. dump and restoreDump save and restore all properties by position, and isEnabled
 * reports whether any unlocked, editable property differs from its initial value.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import config.ConfigFeature
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import parcels.DefaultParcelable
import parcels.ParcelValues
import state.Revertible

abstract class ImglySettings : Settings<Enum<*>> {

    /**
     * Tells if this @see Settings has some Revertible states in it
     */
    var revertable: Boolean = false
        private set

    /**
     * Contains all managed properties of this Setting object
     */
    private val managedProperties = ArrayList<ManagedProperty>()

    /**
     * Built once, on first access, from the properties registered by then, with one flag per
     * property in registration order.
     */
    val editableFlags: Array<Boolean?> by lazy {
        managedProperties.map { it.isEditable() }.toTypedArray()
    }

    /**
     * Creates a settings object
     */
    constructor() : super()

    /**
     * Indexed like managedProperties, and each slot is set to null once a property has taken its
     * value, so no value is applied twice.
     */
    private val parcelCaches: MutableList<Parcelable?> = ArrayList()


    /**
     * Until this runs, every property is UNINITIALIZED, so it accepts writes silently and never
     * counts as changed.
     */
    override fun onAttached() {
        super.onAttached()
        @Suppress("LeakingThis")
        managedProperties.forEach { it.onAttached() }
    }

    /**
     * Restores the values from the parcel.
     * Properties created later pick up their cached value when they are constructed.
     */
    protected constructor(parcel: Parcel?) : super(parcel) {
        // A null parcel leaves every property at its initial value.
        if (parcel != null) {
            var i = 0
            // ParcelCache's own class loader lets readParcelable find its CREATOR.
            val loader = ParcelCache::class.java.classLoader

            // Matches writeToParcel, which writes the property count and then one ParcelCache per
            // property.
            val limit = parcel.readInt()

            for (o in 0 until limit) {
                parcelCaches.add(parcel.readParcelable(loader))
            }

            // Properties declared in subclasses are constructed only after this body finishes, so
            // they pick up their cached values in Property's init block.
            for (it in managedProperties) {
                it.readFromParcel(parcelCaches[i++] as ParcelCache)
                parcelCaches[i - 1] = null
            }
        }
    }

    /**
     * A delegated property whose value is tracked for saving, restoring and parceling.
     */
    inner class Property<T>(
        initial: T,
        override val valueClass: Class<*>?,
        private val revertStrategy: RevertStrategy,
        private val editable: Boolean,
        private val callOnChange: Array<out String>,
        private val feature: ConfigFeature?,
        private val beforeSave: (() -> Unit)?,
        private val afterSave: (() -> Unit)?,
        private val beforeRestore: (() -> Unit)?,
        private val afterRestore: (() -> Unit)?
    ) : ManagedProperty {

        /**
         * A plain value: typed by its initial value, saved as it is for undo, editable, telling
         * [callOnChange] on each change.
         */
        @Suppress("UNCHECKED_CAST")
        constructor(initial: T, vararg callOnChange: String) : this(
            initial, (initial as Any?)?.javaClass as Class<T & Any>?, RevertStrategy.PRIMITIVE, true,
            callOnChange, null, null, null, null, null
        )

        private var currentValue: T? = initial
        private val initialValue = initial

        /** True once a value other than the initial one has been set. */
        val hasValue: Boolean
            get() = currentValue != null && currentValue != initialValue
        private var lockState: LockState = LockState.UNINITIALIZED

        init {
            // Picks up a value restored from a parcel, if there is one for this position
            (parcelCaches.getOrNull(managedProperties.size) as ParcelCache?)?.let {
                readFromParcel(it)
                parcelCaches[managedProperties.size] = null
            }

            managedProperties.add(this)
            // Stays true once any property has a revert strategy other than NONE.
            revertable = revertable || revertStrategy != RevertStrategy.NONE
        }

        /**
         * Sets the value directly without the onChange delegate
         */
        fun assign(newValue: T?) {
            currentValue = newValue
        }

        override val value: T?
            get() = currentValue

        /**
         * Only unlocked, editable properties can count as changed, and the comparison uses equals,
         * so an equal but distinct value counts as unchanged.
         */
        override fun isChanged(): Boolean {
            return when (lockState) {
                LockState.UNLOCKED -> isEditable() && initialValue != value
                LockState.LOCKED,
                LockState.UNINITIALIZED -> false
            }
        }

        // Locks the property and clears its value if its feature isn't unlocked
        override fun onAttached() {
            if (isUnlocked(feature)) {
                lockState = LockState.UNLOCKED
            } else {
                assign(null)
                lockState = LockState.LOCKED
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun getValue(
            thisRef: Settings<*>,
            property: KProperty<*>
        ): T {
            // A locked property had its value cleared to null in onAttached, so it reports its
            // initial value instead.
            return if (lockState == LockState.UNLOCKED || lockState == LockState.UNINITIALIZED) {
                value as T
            } else {
                initialValue
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun setValue(
            thisRef: Settings<*>,
            property: KProperty<*>,
            value: Any?
        ) {
            // Only an unlocked property notifies each name in callOnChange, and it does so after
            // the value is stored; before attachment the value is stored silently, and a locked
            // property drops the write.
            when (lockState) {
                LockState.UNLOCKED -> {
                    assign(value as T?)
                    callOnChange.forEach { this@ImglySettings.notifyChanged(it) }
                }
                LockState.UNINITIALIZED -> assign(value as T?)
                LockState.LOCKED -> {
                    Log.i(
                        "IMGLY", "INFO: Your current licence, doesn't allow editing " +
                            thisRef.javaClass.simpleName + ". Your changes are ignored"
                    )
                }
            }
        }

        override fun isEditable(): Boolean = editable

        override fun save(): Any? {
            this.beforeSave?.invoke()
            // afterSave runs even if saving throws.
            try {
                return value.save(revertStrategy)
            } finally {
                this.afterSave?.invoke()
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun restore(savedState: Any?): Boolean {
            val before = this.beforeRestore
            before?.invoke()
            try {
                // The loaded value is used only by the REVERTIBLE_INTERFACE branch and the default
                // branch.
                val load = savedState.load<Any>(revertStrategy)

                when (revertStrategy) {
                    RevertStrategy.SETTINGS_LIST_REVERT -> {
                        // The existing list is refilled in place from the raw saved list, keeping
                        // only LayerListItem entries, so holders of the list see the restored
                        // layers.
                        val list = value as MutableList<Settings<*>>
                        list.clear()
                        (savedState as List<*>).forEach { listItem ->
                            if (listItem is SaveState.LayerListItem) {
                                listItem.prepare()
                                list.add(listItem.layerSettings)
                            }
                        }
                    }
                    RevertStrategy.REVERTIBLE_INTERFACE -> (value as? Revertible)
                        ?.restore(load)
                    RevertStrategy.NONE,
                    -> Unit
                    else -> assign(load as T?)
                }
            } finally {
                this.afterRestore?.invoke()
            }

            // Always true, so restoreDump reports a change whenever any entry is not Skipped.
            return true
        }

        @Suppress("UNCHECKED_CAST", "EXPOSED_PARAMETER_TYPE")
        @SuppressWarnings("unchecked")
        override fun readFromParcel(parcelCache: ParcelCache) {
            val valueClass = valueClass
            // A null valueClass leaves the value untouched; for a collection class, a fresh
            // instance of ParcelValues.implementationClass is filled with the cached elements, or
            // left empty when the cached value is not a collection.
            when {
                valueClass == null -> return
                Collection::class.java.isAssignableFrom(valueClass) -> {
                    val mutableCollection: MutableCollection<Any> =
                        ParcelValues.implementationClass(valueClass).newInstance() as MutableCollection<Any>
                    val data = parcelCache.value

                    if (data is Collection<*>) {
                        mutableCollection.addAll(data as Collection<Any>)
                    }

                    this.assign(mutableCollection as T)
                }
                else -> {
                    this.assign(parcelCache.value as T)
                }
            }
        }
    }

    /**
     * Returns one entry per property in registration order; the saved state of a property with a
     * null valueClass is wrapped in DumpValue.Value.
     */
    fun dump(): Array<Any?> {
        return managedProperties.map {
            if (it.valueClass == null) {
                DumpValue.Value(it.save())
            } else {
                it.save()
            }
        }.toTypedArray()
    }

    protected open fun isUnlocked(): Boolean = true
    protected open fun isUnlocked(feature: ConfigFeature?): Boolean = isUnlocked()

    /**
     * The dump must have at least one entry per property, or indexing throws; Value entries are
     * unwrapped, and any other entry is passed to restore as it is.
     */
    fun restoreDump(dump: Array<Any?>): Boolean {
        var changed = false
        managedProperties.forEachIndexed { index, property ->
            val value = dump[index]
            if (value is DumpValue.Skipped) {
                return@forEachIndexed
            }
            // restore is called before the or, so every non-skipped property is restored even
            // after an earlier one reported a change.
            changed = when (value) {
                is DumpValue.Value -> property.restore(value.value)
                else -> property.restore(value)
            } || changed
        }

        return changed
    }

    public override fun clone(): Any {
        return super.clone()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        // The order here must match the parcel constructor, which maps entries back to properties
        // by position.
        dest.writeInt(managedProperties.size)
        for (property in managedProperties) {
            dest.writeParcelable(ParcelCache(property), 0)
        }
    }

    override val isEnabled: Boolean
        get() {
            // True as soon as one property reports isChanged.
            return managedProperties.indices.any { managedProperties[it].isChanged() }
        }

    /**
     * onAttached moves a property from UNINITIALIZED to LOCKED or UNLOCKED.
     */
    private enum class LockState {
        /** The setting state of this property is unlocked*/
        UNLOCKED,
        /** The setting state of this property is locked and can not be change*/
        LOCKED,
        /** The setting state of this property is uninitialized and the default value of the property is
         * used*/
        UNINITIALIZED
    }

    /**
     * Lets ImglySettings save, restore, parcel and query properties without knowing their value
     * type.
     */
    interface ManagedProperty {
        val valueClass: Class<*>?
        val value: Any?

        operator fun getValue(thisRef: Settings<*>, property: KProperty<*>): Any?
        operator fun setValue(thisRef: Settings<*>, property: KProperty<*>, value: Any?)
        fun onAttached()
        fun save(): Any?
        fun isEditable(): Boolean
        fun isChanged(): Boolean
        @Suppress("EXPOSED_PARAMETER_TYPE")
        fun readFromParcel(parcelCache: ParcelCache)
        fun restore(savedState: Any?): Boolean
    }


    /**
     * Carries the class and value of one property through a Parcel.
     */
    protected class ParcelCache : DefaultParcelable {

        private val valueClass: Class<*>?
        val value: Any?

        constructor(managedProperty: ManagedProperty) {
            valueClass = managedProperty.valueClass
            // Without a value class the value is not parceled, and readFromParcel ignores it.
            value = if (valueClass != null) {
                managedProperty.value
            } else {
                null
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The class is written first, because the parcel constructor needs it to read the
            // value back.
            dest.writeSerializable(valueClass)
            ParcelValues.writeValue(dest, value, valueClass)
        }

        constructor(parcel: Parcel) {
            val readSerializable = parcel.readSerializable()
            @Suppress("UNCHECKED_CAST")
            valueClass = readSerializable as? Class<*>
            value = ParcelValues.readValue(parcel, valueClass)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ParcelCache> = object : Parcelable.Creator<ParcelCache> {
                override fun createFromParcel(source: Parcel): ParcelCache = ParcelCache(source)
                override fun newArray(size: Int): Array<ParcelCache?> = arrayOfNulls(size)
            }

        }
    }
}
