/*
 * Keeps a registry of asset configurations grouped by Java class, each class mapped to its own
 * ConfigCollection inside a single Property-backed HashMap. The map starts with one collection for
 * AspectRatio holding a free-crop entry and seven fixed ratios. addConfigs and setConfigs route
 * each asset to the collection for its configType, creating that collection on first use, while
 * getConfig and requireConfig look up an asset by type and id. The settings always report
 * themselves as disabled, and CREATOR rebuilds them from a Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.os.Parcel
import android.os.Parcelable
import configs.ConfigCollection
import ly.img.android.pesdk.backend.model.config.AspectRatio
import ly.img.android.pesdk.backend.model.config.AbstractAsset
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

/**
 * A State to hold all Assets
 */
open class AssetConfig @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * The seeded AspectRatio collection receives FREE_CROP first, then 1:1, 16:9, 9:16, 4:3, 3:4,
     * 3:2 and 2:3, in that insertion order.
     */
    private val assetMapsProperty = Property(
        HashMap<Class<*>, ConfigCollection>().also { maps ->
            ConfigCollection(AspectRatio::class.java).also {
                it.addConfig(AspectRatio.FREE_CROP)
                it.addConfig(AspectRatio("imgly_crop_1_1", 1, 1, false))
                it.addConfig(AspectRatio("imgly_crop_16_9", 16, 9, false))
                it.addConfig(AspectRatio("imgly_crop_9_16", 9, 16, false))
                it.addConfig(AspectRatio("imgly_crop_4_3", 4, 3, false))
                it.addConfig(AspectRatio("imgly_crop_3_4", 3, 4, false))
                it.addConfig(AspectRatio("imgly_crop_3_2", 3, 2, false))
                it.addConfig(AspectRatio("imgly_crop_2_3", 2, 3, false))
                maps[AspectRatio::class.java] = it
            }
        },
        @Suppress("UNCHECKED_CAST") (HashMap::class.java as Class<HashMap<Class<*>, ConfigCollection>>),
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )
    private val assetMaps: HashMap<Class<*>, ConfigCollection> by assetMapsProperty
    /**
     * getOrPut stores a new empty ConfigCollection for an unseen type, so later calls for that
     * type return the same instance.
     */
    private fun getConfigCollection(type: Class<*>) = assetMaps.getOrPut(type) { ConfigCollection(type) }

    private val resolverProperty = Property(
        HashMap<Any, Any>(),
        HashMap::class.java,
        RevertStrategy.NONE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )

    override val isEnabled: Boolean
        get() = false

    /**
     * The current collection is looked up again only when the asset type changes. For example,
     * three AspectRatio assets followed by one asset of another type cost two lookups.
     * overrideExisting chooses replaceConfig over addConfig.
     */
    fun addConfigs(overrideExisting: Boolean, vararg configs: AbstractAsset) {
        var currentType: ConfigCollection? = null
        for (config in configs) {
            val configType = config.configType
            if (currentType == null || configType != currentType.type) {
                currentType = getConfigCollection(configType)
            }
            if (overrideExisting) {
                currentType?.replaceConfig(config)
            } else {
                currentType?.addConfig(config)
            }
        }
    }

    /**
     * Equivalent to addConfigs with overrideExisting set to false.
     */
    fun setConfigs(vararg configs: AbstractAsset) {
        addConfigs(false, *configs)
    }

    /**
     * Unlike getConfigCollectionFor, this never creates a collection, so an unregistered type or
     * unknown id yields null.
     */
    fun getConfig(type: Class<*>, id: String?) = assetMaps[type]?.getConfig(id)

    fun getConfigCollectionFor(type: Class<*>) = getConfigCollection(type)

    public override fun clone(): Any = super.clone()

    override fun describeContents() = 0

    /**
     * Throws a RuntimeException naming both the id and the type when getConfig returns null.
     */
    fun requireConfig(type: Class<*>, id: String) =
        getConfig(type, id) ?: throw RuntimeException("No asset found with ID \"$id\" and type \"$type\"")

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AssetConfig> = object : Parcelable.Creator<AssetConfig> {
            override fun createFromParcel(source: Parcel) = AssetConfig(source)
            override fun newArray(size: Int) = arrayOfNulls<AssetConfig>(size)
        }
    }
}
