/*
 * Singleton that builds the small badge style from the current RiseTheme during composition.
 */
package app.design;

import d6.h_2;

import l3.t_2;

import ui.theme.RiseTheme;

public final class BadgeSizeDefaults {
    public static final int $stable = 0;
    public static final BadgeSizeDefaults INSTANCE = new BadgeSizeDefaults();

    private BadgeSizeDefaults() {
    }

    public final BadgeStyle small(l3.r_2 composer, int i) {
        // The opening call and the closing n() call below share the same t_2.k() guard, so they
        // always stay paired.
        if (t_2.k()) {
            t_2.o(-782236322, i, -1, "com.melvevex.design.BadgeDefaults.Size.small (RiseBadge.kt:104)");
        }
        RiseTheme riseTheme = RiseTheme.INSTANCE;
        // The arguments, in constructor order, are small and extra-small spacing, the caption
        // typography, a fixed h_2.i(12), tiny spacing and null.
        BadgeStyle badgeStyle = new BadgeStyle(riseTheme.getSpacing(composer, 6).getSmall(), riseTheme.getSpacing(composer, 6).getExtraSmall(), riseTheme.getTypography(composer, 6).getCaption(), h_2.i(12), riseTheme.getSpacing(composer, 6).getTiny(), null);
        if (t_2.k()) {
            t_2.n();
        }
        return badgeStyle;
    }
}
