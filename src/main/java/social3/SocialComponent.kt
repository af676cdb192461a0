/*
 * Looks up the social screen injector through the application, which must implement
 * SocialComponentProvider.
 */
package social3

import android.content.Context
import androidx.fragment.app.Fragment

internal fun Context.getSocialComponent(): SocialScreenInjector? {
    val app = applicationContext as? SocialComponentProvider ?: throw IllegalArgumentException("Application must implement SocialComponentProvider")
    return app.socialScreenInjector()
}

/**
 * requireActivity throws if the fragment is not attached.
 */
internal fun Fragment.getSocialComponentFromFragment(): SocialScreenInjector? = requireActivity().getSocialComponent()
