/*
 * Adapts an Observable to LiveData that subscribes only while active.
 */
package app.core2

import androidx.lifecycle.LiveData

fun <T> Observable<T>.toLiveData(): LiveData<T> = ObservableLiveData(this)
