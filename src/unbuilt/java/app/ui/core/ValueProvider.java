package app.ui.core;

import xy.t_2;

/**
 * Supplies a t_2 on demand through its single method.
 */
public interface ValueProvider {

    t_2 invoke();
}
