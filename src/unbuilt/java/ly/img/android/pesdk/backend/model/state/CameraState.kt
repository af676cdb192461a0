package ly.img.android.pesdk.backend.model.state

import android.app.Activity
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import camera.CameraFacing
import camera.FlashMode
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.utils.BooleanPref
import ly.img.android.pesdk.utils.EnumPref
import ly.img.android.pesdk.utils.GalleryUtils
import ly.img.android.pesdk.utils.Prefs.PrefEntry
import ly.img.android.pesdk.utils.Prefs.PrefKey
import output.ExportFormat
import output.OutputType
import java.io.File
import java.io.IOException

/**
 * Settings class to handle the state of the camera in camera mode.
 */
open class CameraState : ImglySettings {

    /**
     * Stored in a preference, not a field. The setter writes the preference before firing
     * CAMERA_FACE_SWITCH, so listeners read the new facing.
     */
    open var cameraFacing: CameraFacing
        get() = cameraFacingPref.get()
        set(cameraFacing) {
            this.cameraFacingPref.set(cameraFacing)
            fire(CAMERA_FACE_SWITCH)
        }


    /**
     * Same order as cameraFacing: the preference is written first, then FLASH_MODE fires.
     */
    open var flashMode: FlashMode
        get() = flashModePref.get()
        set(flashMode) {
            this.flashModePref.set(flashMode)
            fire(FLASH_MODE)
        }


    /**
     * Stays null until prepareOutputUri or setOutputUri assigns it.
     */
    var outputUri: Uri? = null
        private set

    private val hdrOnPref: BooleanPref = BooleanPref(CameraPrefKey.HDR_ON)
    private val flashModePref: EnumPref<FlashMode> = EnumPref(CameraPrefKey.FLASH_MODE)
    private val cameraFacingPref: EnumPref<CameraFacing> = EnumPref(CameraPrefKey.CAMERA_FACING)

    override fun isPersistable(): Boolean = false

    open fun firePhotoRollOpen() {
        fire(PHOTO_ROLL_OPEN)
    }

    open fun firePhotoRollCanceled() {
        fire(PHOTO_ROLL_CANCELED)
    }


    open fun fireFilterPanelOpen() {
        fire(FILTER_PANEL_OPEN)
    }
    open fun fireFilterPanelClose() {
        fire(FILTER_PANEL_CLOSE)
    }

    open fun fireIsReady() {
        fire(IS_READY)
    }

    open fun firePictureTake() {
        fire(PICTURE_TAKE)
    }

    open fun firePictureTaken() {
        fire(PICTURE_TAKEN)
    }

    /**
     * Prepares the uri where the image should be written to.
     *
     * Calls [onSuccess] if the uri could be prepared, or [onError] if no gallery uri could be created.
     *
     * @param activity main activity
     * @see .setOutputUri
     */
    open fun prepareOutputUri(
        activity: Activity,
        onError: () -> Unit,
        onSuccess: () -> Unit
    ) {
        val cameraSettings: CameraSettings = findSettings(CameraSettings::class)
        when (cameraSettings.outputType) {
            OutputType.TEMP -> {
                try {
                    // createTempFile creates an empty file such as imgly_123.jpg in the default
                    // temp directory and throws IOException when it cannot.
                    outputUri = Uri.fromFile(
                        File.createTempFile(
                            "imgly_",
                            ".jpg"
                        )
                    )
                    onSuccess.invoke()
                } catch (e: IOException) {
                    e.printStackTrace()
                    onError.invoke()
                }

            }
            // The configured uri is taken as it is, and onSuccess runs without a null check.
            OutputType.USER_URI -> {
                outputUri = cameraSettings.userUri
                onSuccess.invoke()
            }
            // Before pattern replacement, an unset folder becomes an empty string and an unset
            // name becomes the current time in milliseconds.
            OutputType.GALLERY_URI -> GalleryUtils.requestUri(activity, ExportFormat.IMAGE_JPEG,
                cameraSettings.galleryFolder ?: "",
                SaveSettings.patternReplacer(cameraSettings.galleryName ?: "${System.currentTimeMillis()}")) {
                outputUri = it
                // A null uri from the gallery request is the one case in this method that calls
                // onError.
                if (outputUri == null) onError.invoke() else onSuccess.invoke()
            }
        }
    }

    /**
     * Public write path, since the property's own setter is private. Passing null clears the uri.
     */
    fun setOutputUri(cameraOutputUri: Uri?) {
        this.outputUri = cameraOutputUri
    }

    /**
     * Preference keys of the camera with their default values.
     */
    private enum class CameraPrefKey constructor(defaultValue: Any?) : PrefKey {
        HDR_ON(false),
        FLASH_MODE(FlashMode.AUTO),
        CAMERA_FACING(CameraFacing.BACK);

        @JvmField
        val pref: PrefEntry
        override fun getSetting(): PrefEntry {
            return pref
        }

        init {
            // The constant's name is the preference key, so renaming a constant changes the stored
            // key.
            pref = PrefEntry(name, defaultValue)
        }
    }

    companion object {
        /**
         * This is a broadcast which is fired if a new picture was taken with the current state.
         */
        const val PICTURE_TAKEN = "CameraState.PICTURE_TAKEN"

        /**
         * If this broadcast was fired, the camera is ready to take a new picture.
         */
        const val IS_READY = "CameraState.IS_READY"
        /**
         * Parcelable requires this creator. It restores the state through the parcel constructor.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<CameraState> {
            override fun createFromParcel(inParcel: Parcel): CameraState {
                return CameraState(inParcel)
            }

            override fun newArray(size: Int): Array<CameraState?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * This is a broadcast which is fired if the camera should start creating a picture.
         */
        private const val PICTURE_TAKE = "CameraState.PICTURE_TAKE"

        /**
         * This is a broadcast which is fired if the photo roll was opened.
         */
        private const val PHOTO_ROLL_OPEN = "CameraState.PHOTO_ROLL_OPEN"
        /**
         * This is a broadcast which is fired if the photo roll was canceled.
         */
        private const val PHOTO_ROLL_CANCELED = "CameraState.PHOTO_ROLL_CANCELED"

        /**
         * This is a broadcast which is fired after the filter panel was opened.
         */
        private const val FILTER_PANEL_OPEN = "CameraState.FILTER_PANEL_OPEN"
        private const val FILTER_PANEL_CLOSE = "CameraState.FILTER_PANEL_CLOSE"

        /**
         * Broadcast will be fired if the camera face was switched.
         */
        private const val CAMERA_FACE_SWITCH = "CameraState.CAMERA_FACE_SWITCH"

        /**
         * Broadcast will be fired if the flash mode was changed.
         */
        private const val FLASH_MODE = "CameraState.FLASH_MODE"
    }

    /**
     * The null default allows construction without a parcel.
     */
    constructor(parcel: Parcel? = null) : super(parcel)

    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
