/*
 * Reads and writes the same segmentId, segmentAction and enabled keys, so toMap output can rebuild
 * an equal Segmentation.
 */
package app.link

data class Segmentation(
    var id: String? = null,
    var action: String = "add",
    var enabled: Boolean = false
) {
    constructor(values: Map<String, Any?>): this(
        values["segmentId"] as? String,
        values["segmentAction"] as? String ?: "add",
        values["enabled"]?.toString()?.toBoolean() ?: false
    )

    fun toMap(): MutableMap<String, Any> {
        val map = mutableMapOf<String, Any>("segmentAction" to action, "enabled" to enabled)
        // When id is null, the segmentId key is left out rather than stored as null.
        id?.let { map["segmentId"] = it } ?: return map
        return map
    }

    companion object {

    }

}
