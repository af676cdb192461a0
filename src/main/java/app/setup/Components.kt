/*
 * Extension helpers that reach the video activity injector from a Context or a Fragment through
 * the Application. That Application must implement VideoComponentOwner and return a component;
 * fragments resolve through their host activity, so they must be attached.
 */
package app.setup

import android.content.Context
import androidx.fragment.app.Fragment

fun Context.getAppComponent(): VideoActivityInjector {
    // Throws IllegalArgumentException unless the Application hands out a VideoComponent.
    val component = (applicationContext as? VideoComponentOwner)?.videoComponent()
        ?: throw IllegalArgumentException("Application must implement HasCPEComponent")

    return component.injector
}

fun Fragment.getActivityComponent(): VideoActivityInjector = requireActivity().getAppComponent()
