/*
 * Supplies the hosting activity's ViewModelStore, so view models created through it live as long
 * as that store.
 */
package com.melvevex.toolkit.authentication

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
