/*
 * Holds Android drawable state attribute ids as an int array and parcels them as a single int
 * array. The companion builds a name-to-id map of every android.R.attr field whose name starts
 * with "state_" once, when it is first initialized.
 */
package ly.img.android.pesdk.backend.model.constant

import android.R
import android.os.Parcel
import android.os.Parcelable

import unnamed.ColorFillSourceCreator

class DrawableState : Parcelable {

    constructor(vararg states: Int) {
        this.states = states
    }

    /**
     * Asserts the array is present, so a parcel without one throws here.
     */
    constructor(parcel: Parcel) : this(*parcel.createIntArray()!!)

    constructor(integers: Array<Int>) : this(*integers.toIntArray())

    val states: IntArray

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeIntArray(states)
    }

    companion object {

        val stateIds: HashMap<String, Int> = HashMap()
        @JvmField val CREATOR = ColorFillSourceCreator<DrawableState>(29.toByte())

        init {
            for (field in R.attr::class.java.fields) {
                val name = field.name
                if (name.startsWith("state_")) {
                    stateIds.put(name, field.getInt(null))
                }
            }
        }
    }
}
