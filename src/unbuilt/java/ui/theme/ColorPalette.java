/*
 * Holds a fixed set of colour values as static longs and exposes some of them through static
 * getters. Each value comes from passing a literal to s1_2.d once, when the class initialises.
 * Several fields reuse earlier fields instead of calling s1_2.d again. The class is abstract and
 * has only static members, so it is used without instances. outlinedTextFieldColors does not use
 * these fields: it builds a text-field colour set from ColorTokens and one q1_2 value.
 */
package ui.theme;

import app.contentunavailable.ColorTokens;

import l3.r_2;
import l3.t_2;

import n4.q1_2;
import n4.s1_2;

import u2.ed_2;
import u2.yc_2;

public abstract class ColorPalette {
  /**
   * Static initialisers run once, top to bottom, so s1_2.d is called once per literal at class
   * load. Each getter afterwards only returns the stored long and never recomputes it.
   */
  private static final long color01 = s1_2.d(4294769917L);
  private static final long color02 = s1_2.d(4294441469L);
  private static final long color03 = s1_2.d(4293981434L);
  private static final long color04 = s1_2.d(4292666092L);
  private static final long color05 = s1_2.d(4291416286L);
  private static final long color06 = s1_2.d(4287470518L);
  private static final long color07 = s1_2.d(4285232274L);
  private static final long color08 = s1_2.d(4284706954L);
  private static final long color09 = s1_2.d(4284311678L);
  private static final long color10 = s1_2.d(4282338147L);
  private static final long color11 = s1_2.d(4281416525L);
  private static final long color12 = s1_2.d(4294376703L);
  private static final long color13 = s1_2.d(4293327103L);
  private static final long color14 = s1_2.d(4292274942L);
  private static final long color15 = s1_2.d(4289123325L);
  private static final long color16 = s1_2.d(4284853247L);
  private static final long color17 = s1_2.d(4282813169L);
  private static final long color18 = s1_2.d(4279791085L);
  private static final long color19 = s1_2.d(4278738914L);
  private static final long color20 = s1_2.d(4279457726L);
  private static final long color21 = s1_2.d(4278208174L);
  private static final long color22 = s1_2.d(4278926469L);
  /**
   * An alias, not a new literal: color23 holds whatever s1_2.d returned for color18, so getColor23
   * and getColor18 always agree. These are not compile-time constants, so the alias must stay
   * below its source; naming color18 above its declaration would not compile.
   */
  private static final long color23 = color18;
  private static final long color24 = s1_2.d(4294966010L);
  private static final long color25 = s1_2.d(4294898674L);
  private static final long color26 = s1_2.d(4294894818L);
  private static final long color27 = s1_2.d(4294888906L);
  private static final long color28 = s1_2.d(4294812315L);
  private static final long color29 = s1_2.d(4294859352L);
  private static final long color30 = s1_2.d(4293936184L);
  private static final long color31 = s1_2.d(4292422944L);
  private static final long color32 = s1_2.d(4289204230L);
  private static final long color33 = s1_2.d(4287701016L);
  private static final long color34 = s1_2.d(4286195482L);
  /**
   * color35 through color44 copy color24 through color33 one to one; for example, color41 equals
   * color30. getColor35 therefore returns color24's value, and getColor41 returns the same value
   * as getColor30.
   */
  private static final long color35 = color24;
  private static final long color36 = color25;
  private static final long color37 = color26;
  private static final long color38 = color27;
  private static final long color39 = color28;
  private static final long color40 = color29;
  private static final long color41 = color30;
  private static final long color42 = color31;
  private static final long color43 = color32;
  private static final long color44 = color33;
  /**
   * From here on, the fields are fresh s1_2.d results again, not copies.
   */
  private static final long color45 = s1_2.d(4294966517L);
  private static final long color46 = s1_2.d(4294965483L);
  private static final long color47 = s1_2.d(4294963934L);
  private static final long color48 = s1_2.d(4294957743L);
  private static final long color49 = s1_2.d(4294953613L);
  private static final long color50 = s1_2.d(4294947435L);
  private static final long color51 = s1_2.d(4294414345L);
  private static final long color52 = s1_2.d(4293489696L);
  private static final long color53 = s1_2.d(4292897558L);
  private static final long color54 = s1_2.d(4287837965L);
  private static final long color55 = s1_2.d(4286197262L);
  private static final long color56 = s1_2.d(4294377209L);
  private static final long color57 = s1_2.d(4293721587L);
  private static final long color58 = s1_2.d(4292606694L);
  private static final long color59 = s1_2.d(4289327045L);
  private static final long color60 = s1_2.d(4285915303L);
  private static final long color61 = s1_2.d(4282895753L);
  private static final long color62 = s1_2.d(4279743082L);
  private static final long color63 = s1_2.d(4278686805L);
  private static final long color64 = s1_2.d(4278613575L);
  private static final long color65 = s1_2.d(4278738234L);
  private static final long color66 = s1_2.d(4278668593L);
  private static final long color67 = s1_2.d(4294703871L);
  private static final long color68 = s1_2.d(4294308863L);
  private static final long color69 = s1_2.d(4293716478L);
  private static final long color70 = s1_2.d(4292728574L);
  private static final long color71 = s1_2.d(4291016189L);
  private static final long color72 = s1_2.d(4288973563L);
  private static final long color73 = s1_2.d(4287060983L);
  private static final long color74 = s1_2.d(4286069230L);
  private static final long color75 = s1_2.d(4285081562L);
  private static final long color76 = s1_2.d(4283900087L);
  private static final long color77 = s1_2.d(4282390151L);
  /**
   * Two-step alias: color78 copies color43, which copies color32, so getColor78 returns exactly
   * the value s1_2.d produced for color32.
   */
  private static final long color78 = color43;

  /**
   * Each getter is a plain read of one stored field. The getters are not in numeric order, and
   * their order has no effect.
   */
  public static final long getColor13() {
    return color13;
  }

  public static final long getColor14() {
    return color14;
  }

  public static final long getColor15() {
    return color15;
  }

  public static final long getColor16() {
    return color16;
  }

  public static final long getColor12() {
    return color12;
  }

  public static final long getColor17() {
    return color17;
  }

  public static final long getColor18() {
    return color18;
  }

  public static final long getColor19() {
    return color19;
  }


  public static final long getColor21() {
    return color21;
  }

  public static final long getColor22() {
    return color22;
  }

  /**
   * Returns the alias, equal to getColor18's value.
   */
  public static final long getColor23() {
    return color23;
  }

  public static final long getColor02() {
    return color02;
  }

  public static final long getColor03() {
    return color03;
  }

  public static final long getColor04() {
    return color04;
  }

  public static final long getColor05() {
    return color05;
  }

  public static final long getColor01() {
    return color01;
  }

  public static final long getColor06() {
    return color06;
  }


  public static final long getColor07() {
    return color07;
  }

  public static final long getColor08() {
    return color08;
  }

  public static final long getColor09() {
    return color09;
  }

  public static final long getColor10() {
    return color10;
  }

  public static final long getColor11() {
    return color11;
  }

  /**
   * Values from color45 onward are fresh s1_2.d results, so these getters return independent
   * values, unlike getColor35, getColor41 and getColor78.
   */
  public static final long getColor57() {
    return color57;
  }

  public static final long getColor58() {
    return color58;
  }

  public static final long getColor59() {
    return color59;
  }

  public static final long getColor62() {
    return color62;
  }

  public static final long getColor65() {
    return color65;
  }

  public static final long getColor46() {
    return color46;
  }

  public static final long getColor47() {
    return color47;
  }

  public static final long getColor49() {
    return color49;
  }

  public static final long getColor51() {
    return color51;
  }

  public static final long getColor54() {
    return color54;
  }

  public static final long getColor68() {
    return color68;
  }

  public static final long getColor69() {
    return color69;
  }

  public static final long getColor70() {
    return color70;
  }

  public static final long getColor67() {
    return color67;
  }

  public static final long getColor72() {
    return color72;
  }

  public static final long getColor76() {
    return color76;
  }

  public static final long getColor25() {
    return color25;
  }

  public static final long getColor26() {
    return color26;
  }

  public static final long getColor28() {
    return color28;
  }

  public static final long getColor30() {
    return color30;
  }

  public static final long getColor31() {
    return color31;
  }

  public static final long getColor32() {
    return color32;
  }

  public static final long getColor33() {
    return color33;
  }

  /**
   * Resolves through two aliases to the same long that getColor32 returns.
   */
  public static final long getColor78() {
    return color78;
  }

  /**
   * Returns color24's value through the color35 alias.
   */
  public static final long getColor35() {
    return color35;
  }

  /**
   * Returns color30's value, the same as getColor30.
   */
  public static final long getColor41() {
    return color41;
  }

  /**
   * Builds a new text-field colour set on each call and passes composer and $i through to
   * textFieldDefaults.v unchanged. When t_2.k() is true, t_2.o is called first with a fixed key,
   * $i and a label, and t_2.n is called after the result is built.
   */
  public static final yc_2 outlinedTextFieldColors(r_2 composer, int $i) {
    if (t_2.k()) {
      t_2.o(908116911, $i, -1, "com.melvevex.design.theme.outlinedTextFieldColors (Color.kt:142)");
    }

    // These colours come from ColorTokens, not from this class's fields, so editing the palette
    // above does not change them.
    ed_2 textFieldDefaults = ed_2.a;

    // The background is the only colour here not taken from ColorTokens; it comes from q1_2.b.g().
    long backgroundColor = q1_2.b.g();
    long unfocusedBorderColor = ColorTokens.getColor42();
    long focusedBorderColor = ColorTokens.getColor06();
    long textColor = ColorTokens.getColor41();
    // Placeholder and disabled placeholder share ColorTokens.getColor45().
    long placeholderColor = ColorTokens.getColor45();
    long disabledPlaceholderColor = ColorTokens.getColor45();
    // All six icon colours, including the disabled and error ones, resolve to
    // ColorTokens.getColor41(). So do the text colour and three more arguments passed inline
    // below.
    long leadingIconColor = ColorTokens.getColor41();
    long disabledLeadingIconColor = ColorTokens.getColor41();
    long errorLeadingIconColor = ColorTokens.getColor41();
    long trailingIconColor = ColorTokens.getColor41();
    long disabledTrailingIconColor = ColorTokens.getColor41();
    long errorTrailingIconColor = ColorTokens.getColor41();

    // Arguments are positional: the locals and inline ColorTokens values fill the colour slots in
    // order, 0L fills four slots, and the trailing ints after composer are passed as given. Every
    // colour slot is a long, so reordering any of them moves a colour to another slot without a
    // compile error.
    yc_2 textFieldColors = textFieldDefaults.v(textColor, 0L, backgroundColor, ColorTokens.getColor41(), 0L, focusedBorderColor, unfocusedBorderColor, 0L, ColorTokens.getColor33(), leadingIconColor, disabledLeadingIconColor, errorLeadingIconColor, trailingIconColor, disabledTrailingIconColor, errorTrailingIconColor, ColorTokens.getColor41(), ColorTokens.getColor41(), 0L, ColorTokens.getColor33(), placeholderColor, disabledPlaceholderColor, composer, 907742598, 907767222, 54, 131218);

    // Closes the bracket opened by t_2.o, under the same t_2.k() condition.
    if (t_2.k()) {
      t_2.n();
    }

    return textFieldColors;
  }
}
