/*
 * Parcels one custom field entry: a required id, an optional value and an optional list of numeric
 * choice ids. writeToParcel and ParcelCreator share one layout: id, then value, then a 0/1
 * presence flag, then a count and that many longs.
 */
package app.address

import android.os.Parcel
import android.os.Parcelable

data class ContactCustomField2(
    val id: String,
    val value: String?,
    val choiceIds: List<Number>?
):Parcelable{
    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id);
        dest.writeString(value);
        // A 0 flag alone marks a null list, so null and an empty list stay distinct: an empty list
        // writes 1 and then a count of 0.
        if (choiceIds == null){
            dest.writeInt(0);
        }else{
            dest.writeInt(1);
            dest.writeInt(choiceIds.size);
            for (t in choiceIds) {
                // Each Number is narrowed to a long, so choice ids come back as Long whatever type
                // went in; for example, 2.7 is written as 2.
                dest.writeLong(t.toLong());
            }
        }
    }

    override fun toString(): String {
        return "ContactCustomField(id=$id, value=$value, choiceIds=$choiceIds)";
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ContactCustomField2> = ParcelCreator();
    }

    class ParcelCreator : Parcelable.Creator<ContactCustomField2> {
        override fun createFromParcel(parcel: Parcel): ContactCustomField2 {
            val id = parcel.readString()!!;
            val value = parcel.readString();
            val choices:ArrayList<Long>?;
            if (parcel.readInt() == 0){
                choices = null;
            }else{
                val count = parcel.readInt();
                choices = ArrayList(count);
                for (i in 0 until count){
                    choices.add(parcel.readLong());
                }
            }
            return ContactCustomField2(id,value,choices);
        }

        override fun newArray(size: Int): Array<ContactCustomField2?> {
            return arrayOfNulls(size);
        }

    }
}
