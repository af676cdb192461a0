package ly.img.engine

/**
 * Represents a set of UTM (Urchin Tracking Module) parameters that are used to track the performance
 * of marketing campaigns.
 **/
data class AssetUTM(
    /**
     * Represents a UTM source tag used to tell the provider where the traffic comes from (e.g., google, facebook).
     **/
    val source: String?,
    /**
     * Represents the UTM medium tag used in the URL. Example: `cpc`, `email`
     **/
    val medium: String?,
)
