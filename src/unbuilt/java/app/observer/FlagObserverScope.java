/*
 * Scope given to FlagObserver's callback: set calls are forwarded to the wrapped tracker, and
 * getNode is answered by the FlagObserver given at construction.
 */
package app.observer;

import node.CompositionScope;

import semantics.CampaignAnalyticsTracker;
import semantics.ImageComponent;

import ui.Modifier;

public final class FlagObserverScope implements ScopedObserver, CampaignAnalyticsTracker, CompositionScope {
    final FlagObserver owner;
    private final CampaignAnalyticsTracker receiver;
    /**
     * Holds the same object as owner; getNode reads it.
     */
    private final FlagObserver delegateNode;

    FlagObserverScope(CampaignAnalyticsTracker receiver, FlagObserver owner) {
        this.owner = owner;
        this.receiver = receiver;
        this.delegateNode = owner;
    }

    @Override
    public void set(ImageComponent trackingScope, Object data) {
        this.receiver.set(trackingScope, data);
    }

    @Override
    public Modifier.Node getNode() {
        return this.delegateNode.getNode();
    }
}
