/*
 * Holds one asset as immutable data: a required id plus optional localized, tagged and grouped
 * metadata.
 */
package ly.img.engine

/**
 * Payload defaults to a fresh AssetPayload; every other optional field defaults to null.
 */
data class AssetDefinition(
    val id: String,
    val label: Map<String, String>? = null,
    val tags: Map<String, List<String>>? = null,
    val groups: List<String>? = null,
    val meta: Map<String, String>? = null,
    val payload: AssetPayload = AssetPayload(),
    val credits: AssetCredits? = null,
    val license: AssetLicense? = null,
    val utm: AssetUTM? = null,
)
