/*
 * Stand-in for the img.ly photo editor engine (not served): a collection of one type of editor
 * asset, found by id.
 */
package configs

import ly.img.android.pesdk.backend.model.config.AbstractAsset

class ConfigCollection(val type: Class<*>) {

    private val configs = LinkedHashMap<String, AbstractAsset>()

    /** Adds [config] unless one with its id is already there. */
    fun addConfig(config: AbstractAsset) {
        configs.getOrPut(config.id) { config }
    }

    /** Adds [config], in place of one with its id. */
    fun replaceConfig(config: AbstractAsset) {
        configs[config.id] = config
    }

    fun getConfig(id: String?): AbstractAsset? = configs[id]
}
