package app.landing;

import o00.a_2;
import o00.b_2;

/**
 * Ordinals run from 0 to 2 in declaration order: tour, login, then signup.
 */
public enum LandingPage {
    TOUR_PAGE, LOGIN_PAGE, SIGNUP_PAGE;

    private static final a_2 $ENTRIES = b_2.a(values());
}
