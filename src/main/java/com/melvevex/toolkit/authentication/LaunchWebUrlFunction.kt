/*
 * Wraps the fragment's launchWebUrl as a function value for Compose callbacks.
 */
package com.melvevex.toolkit.authentication

internal class LaunchWebUrlFunction(
    private val fragment: AuthenticationFragment
) : Function1<String, Unit> {
    override fun invoke(p1: String) = fragment.launchWebUrl(p1)
}
