/*
 * Joins CampaignAnalyticsTracker and CompositionScope into one type, implemented by
 * FlagObserverScope.
 */
package app.observer;

import node.CompositionScope;

import semantics.CampaignAnalyticsTracker;

public interface ScopedObserver extends CampaignAnalyticsTracker, CompositionScope {
}
