/*
 * Stand-in for androidx.compose.runtime:runtime-rxjava2 (not served by the registry here; only the RxJava 3
 * variant is): the one adapter the start screen calls, reading an RxJava 2 Observable as Compose state.
 */
package androidx.compose.runtime.rxjava2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.Observable

/** Subscribes while in the composition; the state holds [initial] until the first item, then the latest one. */
@Composable
fun <R, T : R> Observable<T>.subscribeAsState(initial: R): State<R> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe { state.value = it }
        onDispose { disposable.dispose() }
    }
    return state
}
