package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Environment
import android.os.Parcel
import constants.OutputType
import constants.ExportFormat
import constants.OutputMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import config.ConfigType

/**
 * This settings lets you adjust additional export settings.
 *
 * Use this to change the way images and videos are saved.
 */
abstract class SaveSettings(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * Set a folder where the export will be done.
     */
    var outputFolder: String? by Property(
            null,
            String::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    var outputName: String? by Property(
            null,
            String::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * The uri to which the result is exported.
     */
    var outputUri: Uri? by Property(
            null,
            Uri::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf("AbstractSaveSettings.OUTPUT_URI"),
            null, null, null, null, null
    )
        private set

    var outputMode: OutputMode by Property(
            OutputMode.EXPORT_ALWAYS,
            OutputMode::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    var exportFormat: ExportFormat by Property(
            ExportFormat.AUTO,
            ExportFormat::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    private var outputTypeValue: OutputType by Property(
            OutputType.TEMP,
            OutputType::class.java,
            RevertStrategy.NONE,
            true,
            arrayOf<String>(),
            null, null, null, null, null
    )

    /**
     * Exports into the given folder. Without a name, a dated default name
     * starting with "vid_" or "img_" depending on the editor is used.
     */
    fun setOutputToGallery(folder: String = Environment.DIRECTORY_DCIM, name: String? = null) {
        // A given name is kept as is. Otherwise the prefix follows configType, and the <...> part
        // is a date pattern in the form nameFormatter expands.
        val outName = name ?: when (configType) {
            ConfigType.VESDK -> "vid_<yyyy_MM_dd_HH_mm_ss>"
            else -> "img_<yyyy_MM_dd_HH_mm_ss>"
        }
        outputFolder = folder
        outputName = outName
        outputTypeValue = OutputType.GALLERY_URI
        // Clears the uri so that none is left from an earlier setOutputToUri call.
        outputUri = null
    }

    fun setOutputToUri(outputUri: Uri) {
        // Leaves outputFolder and outputName as they were; only the type and uri change.
        outputTypeValue = OutputType.USER_URI
        this.outputUri = outputUri
    }

    override val isCacheable: Boolean
        get() = false

    /**
     * Read-only; the type changes only through setOutputToGallery and setOutputToUri.
     */
    val outputType: OutputType
        get() = outputTypeValue

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    companion object {
        /**
         * Locale for the date patterns; a fixed locale keeps generated names independent of the
         * device language.
         */
        var defaultLocale: Locale = Locale.US

        /**
         * Replaces each <pattern> in a name with the current date formatted with that pattern.
         */
        var nameFormatter: (String) -> String = { name ->
            Regex("[<]([^<]*)[>]").replace(name) {
                // groupValues[0] is the whole match and [1] is the text between the brackets,
                // which is used as the date pattern.
                if (it.groupValues.size > 1) {
                    // Each placeholder takes its own Date(), and an invalid pattern makes
                    // SimpleDateFormat throw IllegalArgumentException.
                    SimpleDateFormat(it.groupValues[1], defaultLocale).format(Date())
                } else {
                    ""
                }
            }
        }
    }
}
