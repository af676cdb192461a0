package com.melvevex.toolkit.authentication

import androidx.activity.OnBackPressedCallback

/**
 * Back press callback that is registered disabled and performs no action.
 */
internal class BackPressCallback : OnBackPressedCallback(false) {
    /**
     * Never called while the callback remains disabled; the method intentionally does nothing.
     */
    override fun handleOnBackPressed() {
    }
}
