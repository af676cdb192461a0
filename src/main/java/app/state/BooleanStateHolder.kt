/*
 * Holds a boolean in a BehaviorSubject that starts at false, and subclasses push values through
 * getSubject(). A new observer receives the current value first and then only actual changes.
 */
package app.state

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject

abstract class BooleanStateHolder {

    private val subject = BehaviorSubject.createDefault(false)

    fun getCurrentValue(): Boolean {
        return subject.value ?: false
    }

    fun observeDistinctChanges(): Observable<Boolean> {
        return subject.distinctUntilChanged()
    }

    protected fun getSubject(): BehaviorSubject<Boolean> {
        return subject
    }
}
