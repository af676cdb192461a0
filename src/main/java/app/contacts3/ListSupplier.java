package app.contacts3;

import reactive.Observable;

/**
 * Returns an Observable, so results may arrive more than once.
 */
public interface ListSupplier {

    Observable invoke();
}
