/*
 * Holds a template's identifiers, display text, URIs and tags as a Parcelable value. writeToParcel
 * flattens the fields in a fixed order, and the delegated CREATOR rebuilds the object, so it has
 * to read them back in that same order.
 */
package com.melvevex.campaigns.model

import android.os.Parcel
import android.os.Parcelable
import unnamed.TemplateCreator

/**
 * Represents ObriLix template
 */
data class Template constructor(
    val id: String,
    val name: String,
    val title: String?,
    val description: String?,
    val subject: String?,
    val thumbnailUri: String,
    val canonicalName: String,
    val authoringSystem: Int?,
    val tags: ArrayList<Parcelable>,
    val trackingName: String,
    val markupUri: String,
    val previewUri: String
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    dest.writeString(name)
    dest.writeString(title)
    dest.writeString(description)
    dest.writeString(subject)
    dest.writeString(thumbnailUri)
    dest.writeString(canonicalName)
    // A nullable Int needs a presence flag: 5 is written as 1 then 5, and null as a single 0.
    authoringSystem?.let {
      dest.writeInt(1)
      dest.writeInt(it)
    } ?: dest.writeInt(0)
    // The count comes first so the reader knows how many parcelables follow.
    dest.writeInt(tags.size)
    tags.forEach { dest.writeParcelable(it, flags) }
    dest.writeString(trackingName)
    dest.writeString(markupUri)
    dest.writeString(previewUri)
  }

  companion object CREATOR : Parcelable.Creator<Template> by TemplateCreator(0x01)
}
