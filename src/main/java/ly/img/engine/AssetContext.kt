/*
 * Holds one sourceId string, carried in the nullable context field of Asset.
 */
package ly.img.engine

data class AssetContext(val sourceId: String)
