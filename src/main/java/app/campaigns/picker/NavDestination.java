/*
 * Five navigation destinations, each holding a route string fixed at construction; getRoute
 * returns it, for example side_menu for SideMenu and step_card for StepCard.
 */
package app.campaigns.picker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NavDestination {
    Home("home"),
    Campaigns("campaigns"),
    SideMenu("side_menu"),
    EmptyState("empty_state"),
    StepCard("step_card");

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String route;

    NavDestination(String route) {
        this.route = route;
    }

    public final String getRoute() {
        return this.route;
    }
}
