/*
 * Stands in for the img.ly SDK's product type (PhotoEditor / VideoEditor) and its licence check,
 * which the first commit does not hold. The SDK unlocks a product's features only with a licence
 * key issued by its maker; the app ships none and none is made here, so every feature answers
 * locked: the licence lock stays on.
 */
package config

import android.content.Context
import ly.img.android.pesdk.backend.model.state.manager.StateHandlerContext

enum class ConfigType {
    UNKNOWN,
    PESDK,
    VESDK;

    /** True only where a licence key unlocks [feature] for this product: never without a key. */
    fun supports(feature: ConfigFeature?): Boolean = EditorLicence.allows(this, feature)

    companion object {
        /** The product of the editor [context] belongs to; UNKNOWN outside an editor. */
        @JvmStatic
        fun get(context: Context): ConfigType =
            (context as? StateHandlerContext)?.stateHandler?.configType ?: UNKNOWN
    }
}

/** The licence the editor runs under. No key is held, so it allows nothing. */
object EditorLicence {
    /** The licence key; the app has none. */
    val key: String? = null

    fun allows(product: ConfigType, feature: ConfigFeature?): Boolean =
        key != null && product != ConfigType.UNKNOWN && feature != null
}
