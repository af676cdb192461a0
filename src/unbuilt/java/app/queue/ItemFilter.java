package app.queue;

import stream.ItemSink;

/**
 * An item sink that can also answer a yes/no test for any object.
 */
public interface ItemFilter extends ItemSink {
    boolean test(Object obj);
}
