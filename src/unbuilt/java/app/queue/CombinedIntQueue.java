package app.queue;

/**
 * An IntQueue that is also a flow.RequestHandle; adds no members itself.
 */
public interface CombinedIntQueue extends IntQueue, flow.RequestHandle {
}
