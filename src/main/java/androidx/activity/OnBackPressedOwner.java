package androidx.activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * Interface for Activity-like objects that have an {@link OnBackPressedDispatcher}.
 */
public interface OnBackPressedOwner extends LifecycleOwner {

    /**
     * Returns the {@link OnBackPressedDispatcher} of this owner.
     */
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
