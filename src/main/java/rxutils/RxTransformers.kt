package rxutils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/** Subscribes upstream on the io scheduler and delivers on the main thread. */
class ApplySchedulers<T : Any> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/** Maps the value through [transform]; an error of the source or of [transform] becomes a failed Result. */
fun <T : Any, R> Single<T>.mapToResult(transform: (T) -> R): Single<Result<R>> =
    map { runCatching { transform(it) } }.onErrorReturn { Result.failure(it) }
