/*
 * Holds one OverlayViewModel store, built once from the initial route with a starting State of
 * false and that same route.
 */
package com.melvevex.toolkit.overlay;

import androidx.lifecycle.ViewModel;

public final class OverlayViewModel2 extends ViewModel {
    private final OverlayViewModel store;

    public OverlayViewModel2(String initialRoute) {
        this.store = new OverlayViewModel(initialRoute, new OverlayViewModel.State(false, initialRoute));
    }

    public final OverlayViewModel getStore() {
        return this.store;
    }
}
