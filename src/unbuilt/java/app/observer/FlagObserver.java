/*
 * Modifier node holding a mutable enabled flag and a callback; each onObserved call wraps the
 * incoming tracker and this node in a FlagObserverScope and passes it to the callback.
 */
package app.observer;

import kotlin.jvm.functions.Function1;

import node.CompositionScope;
import node.UpdateProfilesUseCase;

import semantics.CampaignAnalyticsTracker;

import ui.Modifier;

final class FlagObserver extends Modifier.Node implements CompositionScope, UpdateProfilesUseCase {
    private Function1 callback;
    private boolean enabled;

    public FlagObserver(boolean enabled, Function1 callback) {
        this.enabled = enabled;
        this.callback = callback;
    }

    public final void setCallback(Function1 callback) {
        this.callback = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onObserved(CampaignAnalyticsTracker $this$onObserved) {
        this.callback.invoke(new FlagObserverScope($this$onObserved, this));
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }
}
