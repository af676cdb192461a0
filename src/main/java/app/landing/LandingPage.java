/*
 * Three landing screens, the tour, login and signup, in declaration order.
 */
package app.landing;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LandingPage {
    TOUR_PAGE, LOGIN_PAGE, SIGNUP_PAGE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
