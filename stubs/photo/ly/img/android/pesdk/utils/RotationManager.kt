/*
 * Stands in for the img.ly SDK's RotationManager (not in the first commit, not served): tells the
 * editor's auto-rotating views how the device is turned, in degrees. The SDK follows the
 * orientation sensor; here the device stays upright (0 degrees).
 */
package ly.img.android.pesdk.utils

object RotationManager {

    /** How the device is turned. */
    class RotationInfo(val degrees: Int)

    /** A view that follows the device's turn. */
    fun interface RotationListener {
        fun onRotationChanged(currentInfo: RotationInfo)
    }

    private val listeners = LinkedHashSet<RotationListener>()

    private var currentInfo = RotationInfo(0)

    @JvmStatic
    fun getInstance(): RotationManager = this

    @JvmStatic
    fun getCurrentInfo(): RotationInfo = currentInfo

    fun register(listener: RotationListener) {
        listeners.add(listener)
    }

    fun unregister(listener: RotationListener) {
        listeners.remove(listener)
    }
}
