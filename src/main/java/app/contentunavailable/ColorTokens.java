/*
 * Fixed palette of Compose colors, stored as packed long values and handed out through static
 * methods. Every field is final and assigned exactly once in the static initializer, which
 * finishes before any method of the class can run, so callers never see an unset token. Most
 * methods return one field under its own number. The status and text methods return the same
 * fields under role names, so editing a colorNN assignment changes every method that returns it.
 */
package app.contentunavailable;

import androidx.compose.ui.graphics.ColorKt;

public abstract class ColorTokens {
    /**
     * Compose Color is an inline value class, so from Java each token is the packed long that
     * ColorKt.Color builds, not the literal passed to it; compare tokens with each other, not with
     * those literals.
     */
    private static final long color01;
    private static final long color02;
    private static final long color03;
    private static final long color04;
    private static final long color05;
    private static final long color06;
    private static final long color07;
    private static final long color08;
    private static final long color09;
    private static final long color10;
    private static final long color11;
    private static final long color12;
    private static final long color13;
    private static final long color14;
    private static final long color15;
    private static final long color16;
    private static final long color17;
    private static final long color18;
    private static final long color19;
    private static final long color20;
    private static final long color21;
    private static final long color22;
    private static final long color23;
    private static final long color24;
    private static final long color25;
    private static final long color26;
    private static final long color27;
    private static final long color28;
    private static final long color29;
    private static final long color30;
    private static final long color31;
    private static final long color32;
    private static final long color33;
    private static final long color34;
    private static final long color35;
    private static final long color36;
    private static final long color37;
    private static final long color38;
    private static final long color39;
    private static final long color40;
    private static final long color41;
    private static final long color42;
    private static final long color43;
    private static final long color44;
    private static final long color45;
    private static final long color46;

    static {
        // These values fit in an int, below 2147483647, so the int form of Color is used.
        color45 = ColorKt.Color(1144206131);
        // Java lets blank static finals be assigned in any order in the initializer, as long as
        // each gets exactly one assignment. color42, set here, is the unchecked tint
        // CircleCheckBox falls back to by default.
        color42 = ColorKt.Color(691221299);
        color43 = ColorKt.Color(1711276032);
        color44 = ColorKt.Color(1157627903);
        color46 = ColorKt.Color(1996488704);

        // Values such as 4293259517 exceed Integer.MAX_VALUE (2147483647) and cannot be int
        // literals, so the long form of Color is used from here on.
        color01 = ColorKt.Color(4293259517L);
        color02 = ColorKt.Color(4290698495L);
        color03 = ColorKt.Color(4288003067L);
        color04 = ColorKt.Color(4285241846L);
        color05 = ColorKt.Color(4282546418L);
        // color06 is the checked tint CircleCheckBox uses by default, so changing it restyles
        // every checkbox that does not pass its own color.
        color06 = ColorKt.Color(4279785197L);
        color07 = ColorKt.Color(4278992061L);
        color08 = ColorKt.Color(4278198925L);

        color09 = ColorKt.Color(4292933375L);
        color10 = ColorKt.Color(4285059839L);
        color11 = ColorKt.Color(4278238719L);

        color12 = ColorKt.Color(4285047286L);
        color13 = ColorKt.Color(4278223331L);
        color14 = ColorKt.Color(4278215591L);

        color15 = ColorKt.Color(4291623160L);

        color16 = ColorKt.Color(4278247642L);
        color17 = ColorKt.Color(4278243012L);
        color18 = ColorKt.Color(4278234275L);
        color19 = ColorKt.Color(4278226308L);
        color20 = ColorKt.Color(4278217841L);
        color21 = ColorKt.Color(4294963679L);
        color22 = ColorKt.Color(4294951007L);
        color23 = ColorKt.Color(4294939223L);
        color24 = ColorKt.Color(4294928953L);
        color25 = ColorKt.Color(4294922284L);
        // color26 gets the same literal as color33, so the two tokens are equal; statusError
        // returns color33, and changing only one of them makes them differ.
        color26 = ColorKt.Color(4292673536L);
        color27 = ColorKt.Color(4294963190L);
        color28 = ColorKt.Color(4294948050L);
        color29 = ColorKt.Color(4294935181L);
        color30 = ColorKt.Color(4294925215L);
        color31 = ColorKt.Color(4294901888L);
        color32 = ColorKt.Color(4292739167L);
        color33 = ColorKt.Color(4292673536L);
        color34 = ColorKt.Color(4294111986L);
        color35 = ColorKt.Color(4294046193L);
        color36 = ColorKt.Color(4293059298L);
        color37 = ColorKt.Color(4292072403L);
        color38 = ColorKt.Color(4291151301L);
        color39 = ColorKt.Color(4288387995L);
        color40 = ColorKt.Color(4285953654L);
        color41 = ColorKt.Color(4281545523L);
    }

    /**
     * Each getter returns the stored long with no lookup or allocation, so it can be called on
     * every recomposition.
     */
    public static long getColor45() {
        return color45;
    }

    public static long getColor35() {
        return color35;
    }

    public static long getColor36() {
        return color36;
    }

    public static long getColor37() {
        return color37;
    }

    public static long getColor38() {
        return color38;
    }

    public static long getColor34() {
        return color34;
    }

    public static long getColor39() {
        return color39;
    }

    public static long getColor40() {
        return color40;
    }

    public static long getColor41() {
        return color41;
    }

    public static long getColor03() {
        return color03;
    }

    public static long getColor05() {
        return color05;
    }

    public static long getColor01() {
        return color01;
    }

    public static long getColor06() {
        return color06;
    }

    public static long getColor08() {
        return color08;
    }

    public static long getColor10() {
        return color10;
    }

    public static long getColor12() {
        return color12;
    }

    public static long getColor13() {
        return color13;
    }

    public static long getColor14() {
        return color14;
    }

    public static long getColor16() {
        return color16;
    }

    public static long getColor18() {
        return color18;
    }

    public static long getColor22() {
        return color22;
    }

    public static long getColor24() {
        return color24;
    }

    public static long getColor21() {
        return color21;
    }

    public static long getColor26() {
        return color26;
    }

    public static long getColor28() {
        return color28;
    }

    public static long getColor33() {
        return color33;
    }

    public static long getColor42() {
        return color42;
    }

    public static long getColor43() {
        return color43;
    }

    // Campaign status badges: draft, neutral, scheduled and error backgrounds, and the text on the light ones.
    public static long statusDraft() {
        // Returns color40, the same value as getColor40; the role methods add no color of their
        // own.
        return color40;
    }

    /**
     * Same value as getColor36.
     */
    public static long statusNeutral() {
        return color36;
    }

    /**
     * Same value as getColor01, one of the tokens built with the long overload.
     */
    public static long statusScheduled() {
        return color01;
    }

    /**
     * Same value as getColor33 and, through the shared literal, getColor26.
     */
    public static long statusError() {
        return color33;
    }

    /**
     * Same value as getColor41, so the text role and that token change together.
     */
    public static long textPrimary() {
        return color41;
    }
}
