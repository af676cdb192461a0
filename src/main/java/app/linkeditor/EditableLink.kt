/*
 * Parcelable holder for a link being edited, keeping the raw URI, its LinkType, the types the
 * editor may offer, the three segmentation values and optional text. It can be built from a Link
 * and turned back into one with toLink. equals, hashCode and toString are written out over all
 * seven constructor values, so two instances with identical values compare equal even though this
 * isn't a data class.
 */
package app.linkeditor

import android.os.Parcelable
import app.link.Link
import app.link.LinkType
import app.link.Segmentation
import app.util2.emptyIfHash
import java.util.SortedSet
import kotlinx.parcelize.Parcelize

@Parcelize
class EditableLink(
    private var fullUri: String,
    val type: LinkType,
    val validLinkTypes: SortedSet<LinkType> = LinkType.entries.toTypedArray().toSortedSet(),
    val segmentationId: String?,
    val segmentationAction: String,
    val segmentationEnabled: Boolean,
    val text: String? = null,
) : Parcelable {
    override fun toString(): String {
        return "EditableLink(" +
            "fullUri=$fullUri" +
            ", type=$type" +
            ", validLinkTypes=$validLinkTypes" +
            ", segmentationId=$segmentationId" +
            ", segmentationAction=$segmentationAction" +
            ", segmentationEnabled=$segmentationEnabled" +
            ", text=$text)"
    }

    /**
     * The getter recomputes the value on every access: surrounding whitespace is trimmed from
     * fullUri, and the result is then passed through emptyIfHash.
     */
    val normalizedUri: String
        get() = fullUri.trim().emptyIfHash()

    /**
     * This is computed once at construction and compares the untrimmed URI, so " # " with spaces
     * does not count.
     */
    private val isAnchor = fullUri == "#"

    /**
     * Copies uri, type and the segmentation id, action and enabled flag out of the Link. text and
     * validLinkTypes come from the arguments, defaulting to null and to every LinkType entry.
     */
    constructor(
        link: Link,
        text: String? = null,
        validLinkTypes: SortedSet<LinkType> = LinkType.entries.toTypedArray().toSortedSet()
    ) : this(
        link.uri,
        link.type,
        validLinkTypes,
        link.segmentation.id,
        link.segmentation.action,
        link.segmentation.enabled,
        text
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditableLink) return false

        if (fullUri != other.fullUri) return false
        if (type != other.type) return false
        // This is plain set equality, so two sorted sets holding the same members match regardless
        // of their iteration order.
        if (validLinkTypes != other.validLinkTypes) return false
        if (segmentationId != other.segmentationId) return false
        if (segmentationAction != other.segmentationAction) return false
        if (segmentationEnabled != other.segmentationEnabled) return false
        if (text != other.text) return false

        return true
    }

    /**
     * Hashes the same seven fields as equals, so equal instances get equal hashes, and a null
     * segmentationId or text contributes 0.
     */
    override fun hashCode(): Int {
        var result = fullUri.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + validLinkTypes.hashCode()
        result = 31 * result + (segmentationId?.hashCode() ?: 0)
        result = 31 * result + segmentationAction.hashCode()
        result = 31 * result + segmentationEnabled.hashCode()
        result = 31 * result + (text?.hashCode() ?: 0)
        return result
    }

    /**
     * text and validLinkTypes are not carried over, so a round trip through the Link constructor
     * restores only the URI, type and segmentation.
     */
    fun toLink(): Link {
        return Link(
            uri = fullUri,
            type = type,
            segmentation = Segmentation(
                segmentationId,
                segmentationAction,
                segmentationEnabled
            )
        )
    }

    companion object {
        /**
         * A fixed sorted set of six types. The constructors' default for validLinkTypes is every
         * LinkType entry, not this set.
         */
        val DEFAULT_LINK_TYPES = sortedSetOf(
            LinkType.WEB,
            LinkType.EMAIL,
            LinkType.PHONE,
            LinkType.DOCUMENT,
            LinkType.NIFT,
            LinkType.LANDING_PAGE,
        )
    }
}
