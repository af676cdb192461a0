/*
 * An RxJava Flowable subscriber that also exposes a boolean test over any object.
 */
package app.queue;

import io.reactivex.rxjava3.core.FlowableSubscriber;

public interface ItemFilter extends FlowableSubscriber {
    boolean test(Object obj);
}
