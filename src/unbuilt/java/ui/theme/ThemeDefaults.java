/*
 * Assembles the colour theme from ColorPalette getters and q1_2 values and keeps one shared
 * LocalTheme handle made with d0_2.j. buildTheme creates a new RiseColors from twelve colour-group
 * objects, one single colour and a trailing null. createTheme delegates to buildTheme and is the
 * reference handed to d0_2.j. RiseTheme.getColors reads the theme back through getLocalTheme.
 */
package ui.theme;

import l3.d0_2;
import l3.z3_2;

import n4.q1_2;

public abstract class ThemeDefaults {
  /**
   * Initialised once when the class loads. It is given createTheme as a method reference rather
   * than a built RiseColors, so building the colours is left to whatever calls that reference.
   */
  private static final z3_2 LocalTheme = d0_2.j(ThemeDefaults::createTheme);

  /**
   * Delegates to buildTheme, so each invocation yields a new RiseColors.
   */
  private static RiseColors createTheme() {
    return buildTheme();
  }

  /**
   * Returns the same handle on every call; RiseTheme.getColors passes it to composer.q.
   */
  public static final z3_2 getLocalTheme() {
    return LocalTheme;
  }

  /**
   * Every call allocates new group objects, and nothing is cached. Arguments are positional, so
   * reordering any getter call silently moves that colour to another slot. Each group constructor,
   * and RiseColors itself, receives null as its last argument.
   */
  public static final RiseColors buildTheme() {
    // Some groups repeat a value: ButtonColors takes getColor03 twice, HighlightColors takes
    // getColor18 and getColor69 twice each, ShadowColors takes getColor12 twice, and LinkColors
    // takes getColor10 twice. The ButtonColors entry built with q1_2.n starts from the same
    // q1_2.b.i() value that fills several other slots, with 0.5F as its second argument.
    return new RiseColors(
        new AnimatedLong13(
          ColorPalette.getColor11(),
          ColorPalette.getColor10(),
          ColorPalette.getColor09(),
          q1_2.b.i(),
          ColorPalette.getColor01(),
          ColorPalette.getColor32(),
          ColorPalette.getColor54(),
          ColorPalette.getColor65(),
          ColorPalette.getColor06(),
          ColorPalette.getColor21(),
          ColorPalette.getColor19(),
          ColorPalette.getColor22(),
          ColorPalette.getColor76(),
          null),
        new ButtonColors(
          q1_2.b.i(),
          ColorPalette.getColor01(),
          ColorPalette.getColor02(),
          ColorPalette.getColor03(),
          ColorPalette.getColor12(),
          ColorPalette.getColor13(),
          ColorPalette.getColor68(),
          ColorPalette.getColor69(),
          ColorPalette.getColor57(),
          ColorPalette.getColor58(),
          ColorPalette.getColor46(),
          ColorPalette.getColor47(),
          ColorPalette.getColor25(),
          ColorPalette.getColor26(),
          ColorPalette.getColor03(),
          q1_2.n(q1_2.b.i(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null),
          null),
        new IconColors(
          ColorPalette.getColor08(),
          ColorPalette.getColor11(),
          ColorPalette.getColor18(),
          ColorPalette.getColor30(),
          ColorPalette.getColor51(),
          ColorPalette.getColor62(),
          ColorPalette.getColor76(),
          q1_2.b.i(),
          ColorPalette.getColor05(),
          null),
        new CardColors(
          ColorPalette.getColor30(),
          ColorPalette.getColor25(),
          ColorPalette.getColor51(),
          ColorPalette.getColor47(),
          ColorPalette.getColor62(),
          ColorPalette.getColor57(),
          ColorPalette.getColor72(),
          ColorPalette.getColor68(),
          ColorPalette.getColor10(),
          q1_2.b.i(),
          null),
        new BadgeColors(
          ColorPalette.getColor03(),
          ColorPalette.getColor05(),
          q1_2.b.i(),
          null),
        new DividerColors(
          ColorPalette.getColor01(),
          ColorPalette.getColor05(),
          ColorPalette.getColor13(),
          ColorPalette.getColor15(),
          ColorPalette.getColor25(),
          ColorPalette.getColor28(),
          ColorPalette.getColor47(),
          ColorPalette.getColor49(),
          ColorPalette.getColor57(),
          ColorPalette.getColor59(),
          ColorPalette.getColor68(),
          ColorPalette.getColor70(),
          ColorPalette.getColor10(),
          null),
        new HighlightColors(
          ColorPalette.getColor18(),
          ColorPalette.getColor21(),
          ColorPalette.getColor13(),
          ColorPalette.getColor18(),
          ColorPalette.getColor16(),
          q1_2.b.i(),
          ColorPalette.getColor03(),
          ColorPalette.getColor06(),
          ColorPalette.getColor05(),
          ColorPalette.getColor31(),
          ColorPalette.getColor33(),
          ColorPalette.getColor30(),
          ColorPalette.getColor25(),
          ColorPalette.getColor04(),
          ColorPalette.getColor02(),
          ColorPalette.getColor76(),
          ColorPalette.getColor69(),
          ColorPalette.getColor72(),
          ColorPalette.getColor67(),
          ColorPalette.getColor69(),
          null),
        new ShadowColors(
          ColorPalette.getColor04(),
          ColorPalette.getColor16(),
          ColorPalette.getColor15(),
          ColorPalette.getColor12(),
          ColorPalette.getColor12(), null),
        ColorPalette.getColor05(),
        new InputColors(
          ColorPalette.getColor06(),
          ColorPalette.getColor17(),
          ColorPalette.getColor06(),
          ColorPalette.getColor32(),
          q1_2.b.i(),
          ColorPalette.getColor15(),
          null),
        new LinkColors(
          ColorPalette.getColor10(),
          ColorPalette.getColor10(),
          ColorPalette.getColor18(),
          null),
        new AnimatedLong4(
          ColorPalette.getColor06(),
          ColorPalette.getColor18(),
          ColorPalette.getColor21(),
          ColorPalette.getColor15(),
          null),
        new AnimatedLong8(
          ColorPalette.getColor05(),
          ColorPalette.getColor01(),
          ColorPalette.getColor03(),
          ColorPalette.getColor13(),
          ColorPalette.getColor15(),
          ColorPalette.getColor12(),
          ColorPalette.getColor07(),
          ColorPalette.getColor14(), null),
        null
    );
  }
}
