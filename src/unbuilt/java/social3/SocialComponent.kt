package social3

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * Throws IllegalArgumentException unless the application context implements
 * SocialComponentProvider.
 */
internal fun Context.getSocialComponent(): ResourceRef {
    val app = applicationContext
    return (app as? SocialComponentProvider)?.provideComponent() ?: throw IllegalArgumentException("Application must implement HasSocialComponent")
}

internal fun Fragment.getSocialComponentFromFragment(): ResourceRef = requireActivity().getSocialComponent()
