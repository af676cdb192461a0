package app.queue;

/**
 * An IntQueue that is also a org.reactivestreams.Subscription; adds no members itself.
 */
public interface CombinedIntQueue extends IntQueue, org.reactivestreams.Subscription {
}
