/*
 * Holds two composable lambdas for the video picker, one for the title and one for the picker
 * icon, each built once into a static Function2 and exposed through a getter. Each lambda forwards
 * the composer and change flags to a body method. That method either runs its content between a
 * paired o and n call, or calls N when the first check fails. Both bodies return n0_2.a.
 */
package app.video4;

import com.melvevex.toolkit.R;

import g00.n0_2;

import k5.f_2;

import kotlin.jvm.functions.Function2;

import l3.r_2;
import l3.t_2;

import u2.d5_2;
import u2.se_2;

import x3.n_2;

import y2.b_2;

/**
 * Composables for the video picker UI.
 */
public final class VideoPickerComposables {

    /**
     * Single shared instance; because the lambdas are static fields, the getters return the same
     * Function2 objects whichever instance is used.
     */
    public static final VideoPickerComposables INSTANCE = new VideoPickerComposables();

    // --- Lambda-1 TITLE ---
    // Displays the video picker title text.
    private static Function2 titleLambda =
            n_2.c(-1184929053, false,
                    (Function2) (given0, given1) -> titleLambdaBody((r_2) given0, (Integer) given1));

    /**
     * The lambda unboxes the Integer flags into an int before this call, so a null flag would
     * throw a NullPointerException.
     */
    private static n0_2 titleLambdaBody(r_2 $composer, int $changed) {
        return titleContent($composer, $changed);
    }

    private static n0_2 titleContent(r_2 $composer, int $changed) {
        // The first argument is true unless the low two bits of $changed equal 2: $changed 2 gives
        // false, while 0 or 3 gives true. The low bit alone goes in as the second argument, and a
        // false result takes the else branch.
        if ($composer.s(($changed & 3) != 2, $changed & 1)) {
            // The o call and the n call below are both guarded by k, and o is given the same key
            // -1184929053 that was passed to n_2.c; keep them as a pair if the body changes.
            if (t_2.k()) {
                t_2.o(-1184929053, $changed, -1, "com.melvevex.toolkit.video.ComposableSingletons$VideoPickerScreenKt.lambda$-1184929053.<anonymous> (VideoPickerScreen.kt:121)");
            }

            // Only the resolved title string and $composer carry real values; the other arguments
            // are nulls, zeros and false.
            se_2.j(
                    f_2.b(R.string.video_picker_title, $composer, 6),
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    $composer,
                    0,
                    0,
                    131070
            );
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            $composer.N();
        }

        return n0_2.a;
    }

    // --- Lambda-2 PICKER ---
    // Displays the video picker icon.
    private static Function2 pickerLambda =
            n_2.c(-1648548219, false,
                    (Function2) (given0, given1) -> pickerLambdaBody((r_2) given0, (Integer) given1));

    private static n0_2 pickerLambdaBody(r_2 $composer, int $changed) {
        return pickerContent($composer, $changed);
    }

    private static n0_2 pickerContent(r_2 $composer, int $changed) {
        // Same flag test as in titleContent, so $changed 2 skips the body here as well.
        if ($composer.s(($changed & 3) != 2, $changed & 1)) {
            if (t_2.k()) {
                t_2.o(-1648548219, $changed, -1, "com.melvevex.toolkit.video.ComposableSingletons$VideoPickerScreenKt.lambda$-1648548219.<anonymous> (VideoPickerScreen.kt:128)");
            }

            // As in the title body, the o and n calls around this are paired under the same k
            // check and use the key -1648548219.
            d5_2.d(b_2.a(v2.c_2.a.a()),
                    null,
                    null,
                    0L,
                    $composer,
                    48,
                    12
            );
            if (t_2.k()) {
                t_2.n();
            }
        } else {
            $composer.N();
        }

        return n0_2.a;
    }

    /**
     * Returns the same static Function2 on every call; it is created once, when the class is
     * initialized.
     */
    public final Function2 getTitleLambda$app_release() {
        return titleLambda;
    }

    public final Function2 getPickerLambda$app_release() {
        return pickerLambda;
    }
}
