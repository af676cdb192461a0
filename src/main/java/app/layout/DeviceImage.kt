/*
 * Immutable value holding a cpeId, which, a device URL and an optional remote URL.
 */
package app.layout

data class DeviceImage(
    val cpeId : String,
    val which: String,
    val deviceUrl: String,
    val remoteUrl: String? = null
)
