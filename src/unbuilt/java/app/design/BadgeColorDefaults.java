/*
 * Singleton that builds a neutral badge colour set from the current RiseTheme during composition.
 */
package app.design;

import l3.t_2;

import ui.theme.RiseTheme;

public final class BadgeColorDefaults {
    public static final int $stable = 0;
    public static final BadgeColorDefaults INSTANCE = new BadgeColorDefaults();

    private BadgeColorDefaults() {
    }

    public final BadgeColors neutral(l3.r_2 composer, int i) {
        // The opening call and the closing n() call below share the same t_2.k() guard, so they
        // run together or not at all.
        if (t_2.k()) {
            t_2.o(-478206301, i, -1, "com.melvevex.design.BadgeDefaults.Color.neutral (RiseBadge.kt:95)");
        }
        RiseTheme riseTheme = RiseTheme.INSTANCE;
        // The three colours are the theme's neutral surface, its strong neutral and its subtle
        // neutral, passed in that order, with null as the last argument.
        BadgeColors badgeColors = new BadgeColors(riseTheme.getColors(composer, 6).getSurfaceColors().getNeutralSurface(), riseTheme.getColors(composer, 6).getNeutralColors().getStrong(), riseTheme.getColors(composer, 6).getNeutralColors().getSubtle(), null);
        if (t_2.k()) {
            t_2.n();
        }
        return badgeColors;
    }
}
