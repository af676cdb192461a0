/*
 * Returns the fragment given at construction on every invoke, for callers expecting a
 * zero-argument function.
 */
package com.melvevex.toolkit.campaign.combination

import androidx.fragment.app.Fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FragmentProvider(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
