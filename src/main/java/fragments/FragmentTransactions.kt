package fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

/** Adds under [tag] the fragment [fragmentManager] already holds there unless it is already added, or else a new one from [create]. */
fun FragmentTransaction.add(containerViewId: Int, fragmentManager: FragmentManager, tag: String, create: () -> Fragment): FragmentTransaction =
    fragmentManager.findFragmentByTag(tag).let { existing ->
        if (existing != null && existing.isAdded) this
        else add(containerViewId, existing ?: create(), tag)
    }
