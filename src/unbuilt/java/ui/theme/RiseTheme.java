/*
 * Singleton that reads colours, spacing and typography by passing a lookup handle to the
 * composer's q and casting the result. Each getter brackets that lookup with t_2.o and t_2.n when
 * t_2.k() is true. The colours handle comes from ThemeDefaults.
 */
package ui.theme;

import l3.r_2;
import l3.t_2;

public final class RiseTheme {
  public static final int DEFAULT_FLAGS = 0;
  public static final RiseTheme INSTANCE = new RiseTheme();

  /**
   * Private, so INSTANCE is the only object.
   */
  private RiseTheme() {
  }

  public final RiseColors getColors(r_2 composer, int $i) {
    if (t_2.k()) {
      t_2.o(1932388994, $i, -1, "com.melvevex.design.theme.RiseTheme.<get-colors> (RiseTheme.kt:121)");
    }

    // The cast assumes the handle from ThemeDefaults holds a RiseColors; any other stored type
    // throws ClassCastException.
    RiseColors riseColors = (RiseColors) composer.q(ThemeDefaults.getLocalTheme());

    if (t_2.k()) {
      t_2.n();
    }

    return riseColors;
  }

  public final RiseSpacing getSpacing(r_2 composer, int $i) {
    if (t_2.k()) {
      t_2.o(-352264725, $i, -1, "com.melvevex.design.theme.RiseTheme.<get-spacing> (RiseTheme.kt:141)");
    }

    // Same pattern as getColors, with the spacing handle and a RiseSpacing cast.
    RiseSpacing riseSpacing = (RiseSpacing) composer.q(LocalSpacing.getLocalSpacing());

    if (t_2.k()) {
      t_2.n();
    }

    return riseSpacing;
  }

  public final Typography getTypography(r_2 composer, int $i) {
    if (t_2.k()) {
      t_2.o(824054595, $i, -1, "com.melvevex.design.theme.RiseTheme.<get-typography> (RiseTheme.kt:131)");
    }

    Typography typography = (Typography) composer.q(LocalTypography.getLocalTypography());

    if (t_2.k()) {
      t_2.n();
    }

    return typography;
  }
}
