package common

import android.os.Bundle

/** A dashboard screen that opens what a deep link's extras point at. */
interface DeepLinkReceiver {
    fun onDeepLink(extras: Bundle)
}
