/*
 * create() builds a default instance and passes it through the companion's provider Transformer;
 * each instance reads the library's extension version once, when constructed.
 */
package app.transform

import androidx.window.WindowSdkExtensions as LibraryWindowSdkExtensions

abstract class WindowSdkExtensions {
    companion object StorageSlotState {
        // Applied to every instance returned by create()
        private var provider: Transformer = IdentityExtensions

        fun create(): WindowSdkExtensions = provider.transform(DefaultWindowSdkExtensions())
    }

    private val version = LibraryWindowSdkExtensions.getInstance().extensionVersion
}
