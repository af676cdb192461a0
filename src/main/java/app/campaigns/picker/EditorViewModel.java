package app.campaigns.picker;

import androidx.lifecycle.ViewModel;

/**
 * View model that owns a single shared state store.
 */
public final class EditorViewModel extends ViewModel {
    /**
     * Created once with the view model, so getState always returns the same store.
     */
    private final RefreshStore state = new RefreshStore(new RefreshStore.State(false));

    public final RefreshStore getState() {
        return this.state;
    }
}
