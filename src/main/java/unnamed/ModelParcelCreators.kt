/*
 * The app's parcel creators and model marker that the first commit imports through placeholder
 * names but does not hold. As the code calls them, one creator class serves several parcelable
 * types, chosen by the number each type passes; only the types that are in the build are known.
 * Each reads back exactly what the type's writeToParcel writes.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.melvevex.campaigns.model.Template
import com.melvevex.social.managers.EditorSocialProfile
import com.melvevex.social.managers.Token
import com.melvevex.toolkit.model.SocialNetwork

/** Marks a gateway model class. */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ApiModel

/** Creator of the social account tokens. */
class TokenParcelCreator(private val type: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(source: Parcel): Any = when (type) {
        9 -> Token(
            source.readString(), source.readString()!!, source.readString(), source.readString(),
            source.readString()!!, source.readString(), source.readString(), source.readInt() != 0,
            source.readString(),
        )
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    }

    override fun newArray(size: Int): Array<Any?> = arrayOfNulls(size)
}

/** Creator of the editor's social profiles. */
class ProfileParcelCreator(private val type: Int) : Parcelable.Creator<Any> {

    override fun createFromParcel(source: Parcel): Any = when (type) {
        9 -> EditorSocialProfile(
            source.readString()!!,
            if (source.readInt() != 0) source.readLong() else null,
            SocialNetwork.valueOf(source.readString()!!),
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString(),
            if (source.readInt() != 0) source.readInt() != 0 else null,
            source.readString(),
            if (source.readInt() != 0) source.readInt() != 0 else null,
            source.readString(),
        )
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    }

    override fun newArray(size: Int): Array<Any?> = arrayOfNulls(size)
}

/** Creator of the campaign templates. */
class TemplateCreator<T>(private val type: Int) : Parcelable.Creator<T> {

    @Suppress("UNCHECKED_CAST")
    override fun createFromParcel(source: Parcel): T = when (type) {
        1 -> Template(
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()!!,
            source.readString()!!,
            if (source.readInt() != 0) source.readInt() else null,
            ArrayList<Parcelable>().apply {
                repeat(source.readInt()) {
                    add(source.readParcelable(Template::class.java.classLoader)!!)
                }
            },
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
        )
        else -> throw IllegalArgumentException("Parcel type $type is not in the build")
    } as T

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = arrayOfNulls<Any>(size) as Array<T?>
}
