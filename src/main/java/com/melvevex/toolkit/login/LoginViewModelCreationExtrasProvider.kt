/*
 * Supplies the CreationExtras used when a view model is built, as a function object that can be
 * passed wherever a no-argument provider is expected.
 */
package com.melvevex.toolkit.login

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class LoginViewModelCreationExtrasProvider(
    private val creationExtrasProvider: (() -> CreationExtras)?,
    private val fragment: Fragment
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A non-null provider passed to the constructor is used first; otherwise the host
        // activity's default extras are used, and requireActivity throws if the fragment is not
        // attached.
        return creationExtrasProvider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
