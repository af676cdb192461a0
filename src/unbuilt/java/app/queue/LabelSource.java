package app.queue;

import stream.Observable;

/**
 * Exposes its values as a stream.Observable obtained through observe.
 */
public interface LabelSource {
    Observable observe();
}
