/*
 * Describes a link target with its type, tracking flag and segmentation settings. It can be built
 * from a loosely typed map and written back to one by toMap. The companion turns bare addresses
 * into http URIs.
 */
package app.link

data class Link(
    val uri: String = "#",
    val type: LinkType = LinkType.WEB,
    val trackable: Boolean = true,
    val segmentation: Segmentation = Segmentation()
) {
    /** A link is set unless its uri is blank or the "#" placeholder. */
    fun hasLink(): Boolean = uri.isNotBlank() && uri != "#"

    /**
     * A type is matched case-insensitively against either the enum name or its toString(), so
     * "social-link" and "SOCIAL_LINK" both give SOCIAL_LINK. A non-string or unknown type gives
     * WEB. The value of trackable is false unless its text is "true", ignoring case, and it is
     * true only when absent.
     */
    constructor(values: Map<String, Any?>):this(
        values["uri"]?.toString() ?: "#",
        values["type"]
            ?.let { if (it is String) LinkType.entries.find { type -> type.name.equals(it, true) || type.toString().equals(it, true) }
            else null } ?: LinkType.WEB,
        values["trackable"]?.toString()?.toBoolean() ?: true,                                       // default true

        values["segmentation"]?.asMap()?.let { segmentMap -> Segmentation(segmentMap) } ?: Segmentation()
    )

    fun toMap(): Map<String, Any> {
        return if (type == LinkType.VIDEO) {
            mutableMapOf("uri" to uri)
        } else {
            mutableMapOf(
                "uri" to when {
                    type == LinkType.EMAIL && !uri.startsWith("mailto:") -> "mailto:$uri"               // fix prefix for 'email'
                    type == LinkType.PHONE && !uri.startsWith("tel:") -> "tel:$uri"                     // fix prefix for 'phone'
                    else -> uri
                },
                "type" to type.toString(),
                "trackable" to trackable,
                "segmentation" to segmentation.toMap()
            )
        }
    }

    /**
     * Every '#' is removed before the check, so "#" and "##" count as blank.
     */
    val isBlank:Boolean
        get(){
            return with(uri.replace("#","")){
                isBlank()
            }
        }

    val isNotBlank:Boolean
        get() = !isBlank

    companion object {

        fun normalizeUri(link: String):String {
            return link.let{uri ->
                if(uri.isNotEmpty()) {
                	uri.takeIf { it == "#" }
                		?: uri.takeIf { it.startsWith("www.") }?.let { "http://$it" }
                		?: uri.takeIf {
							it.startsWith("http://") || it.startsWith("https://")
						}
		                ?: "http://www.$uri"
                } else uri
            }
        }
    }
}
