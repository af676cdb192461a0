/*
 * Holds a link in an editable form and converts it to and from the app's LinkData, whose
 * segmentation object is flattened into three separate fields here. The secondary constructors
 * fill the primary one: one allows every LinkType, the other takes the allowed set from the
 * caller. toLinkData rebuilds LinkData, and writeToParcel flattens the whole link for a Parcel.
 */
package com.melvevex.newton.editor.linkeditor

import android.os.Parcel
import android.os.Parcelable
import java.util.SortedSet
import java.util.TreeSet
import unnamed.EditorParcelableCreator
import app.link.Link as LinkData
import app.link.Segmentation as LinkSegmentation
import app.link.LinkType

data class EditableLink (
        val fullUri: String,
        val type: LinkType,
        val validLinkTypes: SortedSet<LinkType>,
        val segmentationId: String?,
        val segmentationAction: String,
        val segmentationEnabled: Boolean,
        val text: String?
) : Parcelable {
    /**
     * Fills validLinkTypes with every LinkType entry; a TreeSet of enums keeps them in declaration
     * order.
     */
    constructor(fullUri: String, type: LinkType, segmentationId: String?, segmentationAction: String,
            segmentationEnabled: Boolean, text: String?
    ) : this(fullUri, type, LinkType.entries.toTypedArray().toCollection(TreeSet()), segmentationId,
            segmentationAction, segmentationEnabled, text)

    /**
     * Copies uri, type and the segmentation id, action and enabled flag out of linkData.
     */
    constructor(linkData: LinkData, text: String?, validLinkTypes: TreeSet<LinkType>) : this(
            linkData.uri,
            linkData.type,
            validLinkTypes,
            linkData.segmentation.id,
            linkData.segmentation.action,
            linkData.segmentation.enabled,
            text
    )

    init {
        // Comparison result is not used.
        fullUri == "#"
    }

    /**
     * Only the uri, type and segmentation go back into LinkData; text and validLinkTypes are
     * dropped.
     */
    fun toLinkData() = LinkData(
            fullUri,
            type,
            segmentation = LinkSegmentation(segmentationId, segmentationAction, segmentationEnabled)
    )

    override fun describeContents(): Int = 0

    /**
     * Enums are written by name, and the set as a count followed by that many names, so whatever
     * reads this back must follow the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fullUri)
        parcel.writeString(type.name)
        parcel.writeInt(validLinkTypes.size)
        for (value in validLinkTypes) {
            parcel.writeString(value.name)
        }
        parcel.writeString(segmentationId)
        parcel.writeString(segmentationAction)
        // Parcel has no boolean write here, so the flag goes as 1 or 0.
        parcel.writeInt((if (segmentationEnabled) 1 else 0))
        parcel.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditableLink> = EditorParcelableCreator(4.toByte())

        @JvmField
        val allLinkTypes: TreeSet<LinkType> = arrayOf(LinkType.WEB, LinkType.EMAIL, LinkType.PHONE,
                LinkType.DOCUMENT, LinkType.NIFT, LinkType.LANDING_PAGE).toCollection(TreeSet())
    }
}
