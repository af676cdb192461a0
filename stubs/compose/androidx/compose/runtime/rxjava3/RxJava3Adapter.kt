/*
 * Stand-in for androidx.compose.runtime:runtime-rxjava3 (its plain artifact is an empty AAR; the adapter is in the
 * `-android` artifact, published for Compose runtime 1.11 and up, while the app is on 1.10): the one adapter the screens call,
 * reading an RxJava 3 Observable as Compose state.
 */
package androidx.compose.runtime.rxjava3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import io.reactivex.rxjava3.core.Observable

/** Subscribes while in the composition; the state holds [initial] until the first item, then the latest one. */
@Composable
fun <R, T : R> Observable<T & Any>.subscribeAsState(initial: R): State<R> {
    val state = remember { mutableStateOf(initial) }
    DisposableEffect(this) {
        val disposable = subscribe { state.value = it }
        onDispose { disposable.dispose() }
    }
    return state
}
