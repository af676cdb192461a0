/*
 * Stands in for the img.ly camera SDK's GpsLocationProvider (not in the first commit, not served):
 * the type of the class a camera's settings may name to tag captures with the device's location.
 * The camera is not here; only the type is used.
 */
package ly.img.android.camera

abstract class GpsLocationProvider
