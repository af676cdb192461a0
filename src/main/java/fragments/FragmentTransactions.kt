package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** Adds under [tag] the fragment [fragmentManager] already holds there, or else a new one from [create]. */
fun FragmentTransaction.add(containerViewId: Int, fragmentManager: FragmentManager, tag: String, create: () -> Fragment): FragmentTransaction =
    add(containerViewId, fragmentManager.findFragmentByTag(tag) ?: create(), tag)
