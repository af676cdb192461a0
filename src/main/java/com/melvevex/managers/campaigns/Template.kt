/*
 * Describes a template: its names, optional text fields, thumbnail, markup and preview URIs, tags,
 * creation date and industry code. It writes these to a Parcel in declaration order, and the
 * delegated CREATOR must read them in the same sequence.
 */
package com.melvevex.managers.campaigns

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import unnamed.TemplateParcelCreator

data class Template(
    val id: String,
    val name: String,
    val title: String?,
    val description: String?,
    val subject: String?,
    val thumbnailUri: String,
    val canonicalName: String,
    val authoringSystem: Int?,
    val tags: List<TemplateTags>,
    val trackingName: String,
    val markupUri: String,
    val previewUri: String,
    val createdAt: Date,
    val industryCode: String?
) : Parcelable {

    /**
     * Builds a minimal template from an id, a name and a creation date. The optional fields are
     * left null, every other string is empty and the tag list is empty.
     */
    internal constructor(
        id: String,
        createdAt: Date,
        name: String
    ) : this(id, name, null, null, null, "", "",
        null, emptyList(), "", "", "", createdAt, null)

    companion object CREATOR : Parcelable.Creator<Template> by TemplateParcelCreator(0)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(subject)
        parcel.writeString(thumbnailUri)
        parcel.writeString(canonicalName)
        // A present authoringSystem is written as 1 followed by the value, and an absent one as
        // just 0.
        authoringSystem?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        // Tags are written as a count and then each name, so two tags write 2 followed by two
        // strings, and no tags write only 0.
        parcel.writeInt(tags.size)
        tags.forEach { parcel.writeString(it.name) }
        parcel.writeString(trackingName)
        parcel.writeString(markupUri)
        parcel.writeString(previewUri)
        parcel.writeSerializable(createdAt)
        parcel.writeString(industryCode)
    }
}
