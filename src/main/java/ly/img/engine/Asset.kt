package ly.img.engine

/**
 * Describes an asset.
 *
 * @property id Unique identifier of an asset (e.g., `010238d7-0e30-3b29-4e28-998d9ff8905b`)
 * @property context Context of an asset
 * @property label Label of an asset (this is intended to be translated)
 * @property locale Locale of an asset, following BCP 47 (e.g. `en`)
 * @property tags Tags of an asset
 * @property groups Groups of an asset. This is used to group related assets together, …
 *                  per example by global theme (Ocean, Food, …), a specific provider (Giphy, …), …
 * @property active If set active the payload will be initially visible to the user.
 * @property meta Any (key,value) pair that can be used to transport implementation details, …
 *                such as internalName for third party SDKs, …
 * @property payload Payload of an asset
 * @property credits Credits attributed to the asset creator
 * @property license License of an asset
 * @property utm UTM Parameters of an asset (Google campaign URL builder)
 */
data class Asset(
    val id: String,
    val context: AssetContext?,
    val label: String? = null,
    val locale: String? = null,
    val tags: List<String>? = null,
    val groups: List<String>? = null,
    val active: Boolean = false,
    val meta: Map<String, String>? = null,
    val payload: AssetPayload = AssetPayload(),
    val credits: AssetCredits? = null,
    val license: AssetLicense? = null,
    val utm: AssetUTM? = null,
)
