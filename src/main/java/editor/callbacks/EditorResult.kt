package editor.callbacks

import android.content.Intent
import android.net.Uri
import config.ConfigType
import ly.img.android.pesdk.backend.model.state.manager.SettingsList
import utils.readExtra
import utils.writeExtra

/**
 * Class to handle input from the intent
 */
class EditorResult(val intent: Intent) {

    init {
        // An intent without this marker is rejected, so every EditorResult wraps an intent that
        // was marked as a result, normally by EditorResultBuilder.
        if (!intent.getBooleanExtra("IS_IMGLY_RESULT", false)) {
            throw NotEditorResultException()
        }
    }

    /** Enum for some known extra keys */
    private enum class ExtraKey(name: String? = null) {
        /** The key of the [ResultStatus] enum */
        RESULT_STATUS,

        /** The key of the settings list object */
        SETTINGS_LIST,

        /** The key of the source uri */
        SOURCE_URI,

        /** The key of the result uri */
        RESULT_URI,

        /** The key of the product [ConfigType] value */
        PRODUCT;

        /** The key id*/
        val id = name ?: this.name
    }

    /**
     * Object with the extra key names as constants
     */
    @Suppress("unused")
    object ExtraKeys {
        /**
         * These strings must match the ExtraKey ids. No ExtraKey entry passes a name, so each id
         * is the constant's own name.
         */
        const val SETTINGS_LIST_KEY = "SETTINGS_LIST"
        const val SOURCE_URI_KEY = "SOURCE_URI"
        const val RESULT_URI_KEY = "RESULT_URI"
    }

    /**
     * Status of the editor
     */
    enum class ResultStatus {
        CANCELED,

        CANCELED_BY_SYSTEM,

        DONE_WITHOUT_EXPORT,

        EXPORT_STARTED,

        EXPORT_DONE
    }

    /**
     * The [SettingsList] stored in the intent.
     */
    val settingsList: SettingsList by lazy {
        // The intent is read once, on first access. Later writes through writeSettingsList do not
        // change this value.
        readSettingsList()
    }

    /**
     * Returns the status of the editor.
     */
    val status: ResultStatus
        get() = intent.readExtra(ExtraKey.RESULT_STATUS.id, ResultStatus::class) as ResultStatus

    /**
     * Returns the Uri of the result image.
     */
    val resultUri: Uri?
        get() = intent.readExtra(ExtraKey.RESULT_URI.id, Uri::class) as Uri?

    /**
     * Returns the Uri of the source image.
     */
    val sourceUri: Uri?
        get() = intent.readExtra(ExtraKey.SOURCE_URI.id, Uri::class) as Uri?
    /**
     * true if the result Uri differs from the source Uri.
     */
    val hasChanged: Boolean by lazy { resultUri != sourceUri }

    /**
     * This writes the intent directly and replaces any earlier value under the same key. The
     * builder setters forward here.
     */
    fun setProduct(value: ConfigType) {
        intent.writeExtra(ExtraKey.PRODUCT.id, ConfigType::class, value)
    }

    fun setStatus(value: ResultStatus) {
        intent.writeExtra(ExtraKey.RESULT_STATUS.id, ResultStatus::class, value)
    }

    fun setResultUri(uri: Uri?) {
        intent.writeExtra(ExtraKey.RESULT_URI.id, Uri::class, uri)
    }

    fun setSourceUri(uri: Uri?) {
        intent.writeExtra(ExtraKey.SOURCE_URI.id, Uri::class, uri)
    }

    private fun readSettingsList(): SettingsList {
        return intent.readExtra(ExtraKey.SETTINGS_LIST.id, SettingsList::class) as SettingsList
    }

    private fun writeSettingsList(settings: SettingsList) {
        intent.writeExtra(ExtraKey.SETTINGS_LIST.id, SettingsList::class, settings)
    }

    /**
     * Class to prepare a result intent
     */
    class EditorResultBuilder(val status: ResultStatus, val intent: Intent = Intent()) {
        val result: EditorResult

        init {
            // The marker must be set before EditorResult is constructed, because its init block
            // throws without it.
            intent.putExtra("IS_IMGLY_RESULT", true)
            result = EditorResult(intent)
            // The status is written at once, so every built intent carries a status even if no
            // other setter is called.
            result.setStatus(status)
        }

        /**
         * Sets the settings list of the result
         */
        fun setSettingsList(value: SettingsList) {
            result.writeSettingsList(value)
        }

        /**
         * Sets the source uri of the result
         */
        fun setSourceUri(uri: Uri?) {
            // A null uri is skipped rather than written, so a value already in the intent stays.
            if (uri != null) {
                result.setSourceUri(uri)
            }
        }

        /**
         * Sets the product of the result
         */
        fun setProduct(value: ConfigType) {
            result.setProduct(value)
        }

        /**
         * Sets the resulting uri
         */
        fun setResultUri(uri: Uri?) {
            // A null uri is skipped here too, and any existing result uri is kept.
            if (uri != null) {
                result.setResultUri(uri)
            }
        }
    }

    /**
     * Thrown if the intent is not marked as an [EditorResult].
     */
    class NotEditorResultException : RuntimeException("This intent is not an EditorSDKResult.")

    companion object

}
