package app.ui.core;

import io.reactivex.rxjava3.core.Single;

/**
 * Supplies a Single on demand through its single method.
 */
public interface ValueProvider {

    Single invoke();
}
