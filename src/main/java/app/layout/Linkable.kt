/*
 * Reads a Link from the nested "link" config, filling in a default for each missing field, and
 * writes one back.
 */
package app.layout

import app.link.Link
import app.link.LinkType
import app.link.Segmentation

interface Linkable : ConfigReader {
    var link: Link
        get() {
            // A missing uri defaults to "#" before the scheme is stripped.
            val uri = LinkUtils.stripLinkScheme(getNestedValue<String>("link.uri") ?: "#")

            // Matches by enum name or toString, ignoring case; a missing or unmatched type falls
            // back to WEB.
            val type = getNestedValue<String?>("link.type")?.let { linkTypeValue ->
                LinkType.entries.firstOrNull {
                    it.name.equals(linkTypeValue, ignoreCase = true) || it.toString().equals(linkTypeValue, ignoreCase = true)
                } ?: LinkType.WEB
            } ?: LinkType.WEB

            val trackable = getNestedValue<Boolean?>("link.trackable") ?: true

            val segmentation = Segmentation(
                id = getNestedValue<String?>("link.segmentation.segmentId"),
                action = getNestedValue<String?>("link.segmentation.segmentAction") ?: "add",
                enabled = getNestedValue<Boolean?>("link.segmentation.enabled") ?: false
            )

            return Link(uri, type, trackable, segmentation)
        }
        set(newValue) {
            // An empty uri drops the whole "link" entry, and a link equal to the one the getter
            // builds is not written, so unchanged defaults stay out of the values map.
            if (newValue.uri.isEmpty()) {
                values.remove("link")
            } else if (newValue != link) {
                values["link"] = newValue.toMap()
            }
        }
}
