package com.melvevex.toolkit.overlay;

import androidx.lifecycle.v0_2;

public final class OverlayViewModel2 extends v0_2 {
    private final OverlayViewModel store;

    public OverlayViewModel2(String str) {
        // Created once per instance and kept for this model's lifetime; getStore always returns
        // this same object.
        this.store = new OverlayViewModel(str, null, 2, null);
    }

    public final OverlayViewModel getStore() {
        return this.store;
    }
}
