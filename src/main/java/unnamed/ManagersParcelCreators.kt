/*
 * The parcel creators of the gateway models in com.melvevex.managers.campaigns, which the first
 * commit imports through placeholder names but does not hold. As the code calls them, a creator
 * serves a parcelable type chosen by the number the type passes; only the types in the build are
 * known. Each reads back exactly what the type's writeToParcel writes.
 */
package unnamed

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import campaign.CampaignStatus
import com.melvevex.contract.CTCTCameraPhotoContract
import campaign.CampaignType
import com.melvevex.managers.campaigns.ClickThroughDetails
import com.melvevex.managers.campaigns.EditorCampaign
import com.melvevex.managers.campaigns.Template
import com.melvevex.managers.campaigns.TemplateTags
import java.util.Date

/** Creator of a link's click-through details (28) and the camera photo contract's request (21) and result (22). */
class PhotoClickParcelCreator<T>(private val type: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type) {
        28 -> ClickThroughDetails(source.readString()!!, source.readString()!!, source.readInt())
        21 -> CTCTCameraPhotoContract.Request(source.readString()!!)
        22 -> CTCTCameraPhotoContract.Result(source.readInt() != 0, source.readParcelable(Uri::class.java.classLoader))
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the campaign templates. */
class TemplateParcelCreator<T>(private val type: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type) {
        0 -> Template(
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()!!,
            source.readString()!!,
            if (source.readInt() != 0) source.readInt() else null,
            List(source.readInt()) { TemplateTags(source.readString()!!) },
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readSerializable() as Date,
            source.readString(),
        )
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}

/** Creator of the editor's campaigns. */
class EditorCampaignParcelCreator<T>(private val type: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type) {
        7 -> EditorCampaign(
            source.readString()!!,
            source.readString()!!,
            CampaignType.valueOf(source.readString()!!),
            CampaignStatus.valueOf(source.readString()!!),
            source.readSerializable() as Date,
            source.readSerializable() as Date,
            source.readString(),
            source.readInt() != 0,
            source.readSerializable() as Date,
            if (source.readInt() != 0) {
                LinkedHashMap<String, Number>().apply {
                    repeat(source.readInt()) { put(source.readString()!!, source.readLong()) }
                }
            } else {
                null
            },
            source.readSerializable() as Date?,
            source.readSerializable() as Date?,
        )
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}
