/*
 * Wraps one template tag name and makes it Parcelable, so Template can write its tag list by
 * calling writeToParcel on each element and read it back through CREATOR. Its parcel form is a
 * single string.
 */
package campaign.content

import android.os.Parcel
import android.os.Parcelable

data class TemplateTags(
    val name: String
) : Parcelable {
    constructor(parcelIn: Parcel) : this(parcelIn.readString()!!)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TemplateTags> = TemplateTagsCreator()
    }

    class TemplateTagsCreator : Parcelable.Creator<TemplateTags> {
        override fun createFromParcel(parcel: Parcel): TemplateTags {
            return TemplateTags(parcel)
        }

        override fun newArray(size: Int): Array<TemplateTags?> {
            return arrayOfNulls(size)
        }
    }
}
