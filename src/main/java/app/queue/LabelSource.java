/*
 * Supplies a raw RxJava ObservableSource through a single observe method.
 */
package app.queue;

import io.reactivex.rxjava3.core.ObservableSource;

public interface LabelSource {
    ObservableSource observe();
}
