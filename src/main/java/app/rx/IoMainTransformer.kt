package app.rx

import reactivex.Observable
import reactivex.ObservableSource
import reactivex.ObservableTransformer
import reactivex.android.AndroidSchedulers
import reactivex.schedulers.Schedulers

/**
 * Object transformer to decorate observable emmitting to
 * forward Observable to Android's scheduler
 */
class IoMainTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // Work starts on the io pool, and results arrive on the main thread so subscribers can
        // touch views.
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
