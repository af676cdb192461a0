package app.transform

import androidx.window.core.ExtensionsUtil

abstract class WindowSdkExtensions {
    companion object StorageSlotState {
        // Applied to every instance returned by create()
        private var provider: Transformer = IdentityExtensions

        /**
         * Each call builds a fresh default instance, then passes it through provider.
         */
        fun create(): WindowSdkExtensions = provider.transform(DefaultWindowSdkExtensions())
    }

    private val version = ExtensionsUtil.safeVendorApiLevel
}
