/*
 * Stores camera-module options, each held in its own Property with RevertStrategy.PRIMITIVE and no
 * event names. The options are whether to open the editor after capture (true by default), a
 * four-float background color defaulting to 0, 0, 0, 1, an optional GPS provider class, and output
 * folder, name, Uri and type, which defaults to OutputType.TEMP. createCameraSource turns the
 * stored provider class into a live GpsLocationProvider by reflection and returns null when none
 * is set or construction fails. isEnabled is always false, and CREATOR rebuilds instances from a
 * Parcel.
 */
package ly.img.android.pesdk.backend.model.state

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.camera.GpsLocationProvider
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import constants.OutputType

/**
 * This Setting are for the Camera Module to store and configure images and data.
 */
open class CameraSettings @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    private val doOpenEditorAfterCaptureProperty = Property(
        true, Boolean::class.javaObjectType, RevertStrategy.PRIMITIVE, true,
        arrayOf<String>(), null, null, null, null, null
    )
    open val doOpenEditorAfterCapture: Boolean by doOpenEditorAfterCaptureProperty

    private val backgroundColorProperty = Property(
        floatArrayOf(0F, 0F, 0F, 1F),
        FloatArray::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )
    val backgroundColor: FloatArray by backgroundColorProperty


    private val gpsLocationProviderClassProperty = Property<Class<*>?>(
        null, Class::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf<String>(), null, null, null, null, null
    )
    private val gpsLocationProviderClass: Class<*>? by gpsLocationProviderClassProperty

    /**
     * Returns a new instance of the set provider class, or null when none is set or instantiation fails.
     */
    fun createCameraSource(): GpsLocationProvider? {
        // Copying the delegated value into a local reads it once and lets the null check
        // smart-cast it.
        val providerClass = gpsLocationProviderClass
        if (providerClass != null) {
            try {
                // newInstance needs an accessible no-argument constructor. An
                // InstantiationException or IllegalAccessException is printed by the catches
                // below, and the method falls through to null.
                return providerClass.newInstance() as GpsLocationProvider
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
        // Reached both when no provider class is set and when instantiation failed, so callers
        // cannot tell these two cases apart.
        return null
    }

    private val outputFolderProperty = Property<String?>(
        null, String::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf<String>(), null, null, null, null, null
    )
    val outputFolder: String? by outputFolderProperty

    private val outputNameProperty = Property<String?>(
        null, String::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf<String>(), null, null, null, null, null
    )
    val outputName: String? by outputNameProperty

    private val outputUriProperty = Property<Uri?>(
        null, Uri::class.java, RevertStrategy.PRIMITIVE, true,
        arrayOf<String>(), null, null, null, null, null
    )
    val outputUri: Uri? by outputUriProperty

    /**
     * TEMP is the output type until another value is stored.
     */
    private val outputTypeProperty = Property(
        OutputType.TEMP,
        OutputType::class.java,
        RevertStrategy.PRIMITIVE,
        true,
        arrayOf<String>(),
        null, null, null, null, null
    )
    val outputType: OutputType by outputTypeProperty

    /**
     * Always false, whatever the stored options are.
     */
    override val isEnabled: Boolean get() = false

    public override fun clone(): Any = super.clone()

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CameraSettings> = object : Parcelable.Creator<CameraSettings> {
            override fun createFromParcel(source: Parcel) = CameraSettings(source)
            override fun newArray(size: Int) = arrayOfNulls<CameraSettings>(size)
        }
    }
}
