/*
 * Hands out the host activity's ViewModelStore, so view models kept there are scoped to the
 * activity rather than to this fragment.
 */
package com.melvevex.toolkit.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class LoginViewModelStoreProvider(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
