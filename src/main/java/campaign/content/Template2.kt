/*
 * Describes a content template and makes it Parcelable, so it can be written to an Android Parcel
 * and rebuilt from it. writeToParcel and the Parcel constructor must handle fields in exactly the
 * same order, because Parcel reads are positional. The framework rebuilds instances through the
 * static CREATOR field. Nested tags are written and read through TemplateTags' own parcel methods.
 */
package campaign.content

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class Template(
    val id: String,
    val name: String,
    val title: String? = null,
    val description: String? = null,
    val subject: String? = null,
    val thumbnailUri: String = "",
    val canonicalName: String = "",
    private val authoringSystem: Int? = null,
    val tags: List<TemplateTags> = emptyList(),
    val trackingName: String = "",
    private val markupUri: String = "",
    private val previewUri: String = "",
    val createdAt: Date,
    val industryCode: String? = null
) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; the !! calls turn the nullable
     * readString results into the non-null types those fields declare.
     */
    constructor(parcelIn: Parcel) : this(
        parcelIn.readString()!!,
        parcelIn.readString()!!,
        parcelIn.readString(),
        parcelIn.readString(),
        parcelIn.readString(),
        parcelIn.readString()!!,
        parcelIn.readString()!!,
        if (parcelIn.readInt() == 0) {
            null
        } else {
            parcelIn.readInt()
        },
        mutableListOf<TemplateTags>().apply {
            val count = parcelIn.readInt()
            for (i in 0 until count) {
                this.add(TemplateTags.CREATOR.createFromParcel(parcelIn))
            }
        },
        parcelIn.readString()!!,
        parcelIn.readString()!!,
        parcelIn.readString()!!,
        parcelIn.readSerializable() as Date,
        parcelIn.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes every field, including the private ones, in the constructor's read order, and passes
     * flags on to each tag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.name)
        dest.writeString(this.title)
        dest.writeString(this.description)
        dest.writeString(this.subject)
        dest.writeString(this.thumbnailUri)
        dest.writeString(this.canonicalName)
        val authoringSystem = this.authoringSystem
        if (authoringSystem == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(authoringSystem)
        }
        // The size must come first so that the reader knows how many tags follow.
        dest.writeInt(tags.size)
        tags.forEach() { it.writeToParcel(dest, flags) }
        dest.writeString(this.trackingName)
        dest.writeString(this.markupUri)
        dest.writeString(this.previewUri)
        // createdAt goes through Java serialization, so the constructor casts it back to Date.
        dest.writeSerializable(this.createdAt)
        dest.writeString(this.industryCode)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Template> = TemplateCreator()
    }

    /**
     * Delegates to the Parcel constructor; newArray returns an all-null array of the requested
     * size.
     */
    class TemplateCreator : Parcelable.Creator<Template> {
        override fun createFromParcel(parcel: Parcel): Template {
            return Template(parcel)
        }

        override fun newArray(size: Int): Array<Template?> {
            return arrayOfNulls(size)
        }
    }
}
