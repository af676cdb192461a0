/*
 * Stands in for the img.ly SDK's parcel helpers (not in the first commit): DefaultParcelable,
 * ParcelValues (writes and reads one typed value), ParcelTracker (debug hook of what is parceled).
 */
package parcels

import android.os.Parcel
import android.os.Parcelable

interface DefaultParcelable : Parcelable {
    override fun describeContents(): Int = 0
}

object ParcelValues {
    /** A concrete class to create for a property typed by a collection interface. */
    @JvmStatic
    fun implementationClass(valueClass: Class<*>): Class<*> = when {
        !valueClass.isInterface && !java.lang.reflect.Modifier.isAbstract(valueClass.modifiers) -> valueClass
        Set::class.java.isAssignableFrom(valueClass) -> LinkedHashSet::class.java
        else -> ArrayList::class.java
    }

    @JvmStatic
    fun writeValue(dest: Parcel, value: Any?, valueClass: Class<*>?) {
        dest.writeValue(if (value is Set<*>) ArrayList(value) else value)
    }

    @JvmStatic
    fun readValue(parcel: Parcel, valueClass: Class<*>?): Any? =
        parcel.readValue((valueClass ?: ParcelValues::class.java).classLoader ?: ParcelValues::class.java.classLoader)
}

object ParcelTracker {
    private val open = java.util.Collections.synchronizedMap(java.util.IdentityHashMap<Parcel, Class<*>>())

    @JvmStatic
    fun track(type: Class<*>, parcel: Parcel) {
        open[parcel] = type
    }

    @JvmStatic
    fun untrack(type: Class<*>, parcel: Parcel) {
        open.remove(parcel)
    }
}
