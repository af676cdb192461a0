/*
 * Pairs a networkId with its content for parceling, and can copy an item with new content.
 */
package com.melvevex.newton.editor.sytaren

import android.os.Parcel
import android.os.Parcelable
import unnamed.EditorParcelableCreator

data class EditableSocialItem (
        val networkId: String,
        val content: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(networkId)
        parcel.writeString(content)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditableSocialItem> = EditorParcelableCreator(6.toByte())

        /**
         * Keeps the item's networkId and replaces only its content, leaving the original item
         * unchanged.
         */
        @JvmStatic fun withContent(item: EditableSocialItem, content: String) = EditableSocialItem(
                item.networkId,
                content
        )
    }
}
