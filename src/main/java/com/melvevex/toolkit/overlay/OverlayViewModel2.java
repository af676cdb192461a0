package com.melvevex.toolkit.overlay;

import androidx.lifecycle.ViewModel;

public final class OverlayViewModel2 extends ViewModel {
    private final OverlayViewModel store;

    public OverlayViewModel2(String str) {
        // Created once per instance and kept for this model's lifetime; getStore always returns
        // this same object.
        this.store = new OverlayViewModel(str, new OverlayViewModel.State(false, str));
    }

    public final OverlayViewModel getStore() {
        return this.store;
    }
}
