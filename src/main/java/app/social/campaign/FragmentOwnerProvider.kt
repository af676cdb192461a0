/*
 * Returns the same fragment it was built with on every invoke.
 */
package app.social.campaign

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) :
    kotlin.jvm.functions.Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }

}
