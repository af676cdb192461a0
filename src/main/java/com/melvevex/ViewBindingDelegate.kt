/*
 * Lazily creates a value on first read and caches it until the fragment's current view lifecycle
 * is destroyed, so the next read after a new view is created builds a fresh value. The init block
 * observes the fragment's view lifecycle owner LiveData and moves this observer from the old owner
 * to each new one.
 */
package com.melvevex

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Property delegate for a fragment that lazily creates a value and clears it when the fragment's
 * view lifecycle is destroyed.
 */
inline fun <reified T: Any?> Fragment.viewLifecycleLazy(crossinline initialise: () -> T): ReadOnlyProperty<Fragment, T> = object :
    ReadOnlyProperty<Fragment, T>, DefaultLifecycleObserver {
    private var viewLifecycleOwner: LifecycleOwner? = null
    private var cachedValue: T? = null

    init {
        this@viewLifecycleLazy.viewLifecycleOwnerLiveData.observe(this@viewLifecycleLazy, this::observeViewLifecycleOwner)
    }

    private fun observeViewLifecycleOwner(owner: LifecycleOwner) {
        // Detaching from the previous view lifecycle first keeps one registration per view, so an
        // old view's destroy cannot clear a value built for the new one.
        viewLifecycleOwner?.lifecycle?.removeObserver(this)
        owner.lifecycle.addObserver(this)
        viewLifecycleOwner = owner
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        cachedValue ?: initialise().also { cachedValue = it }

    override fun onDestroy(owner: LifecycleOwner) {
        cachedValue = null
    }
}
