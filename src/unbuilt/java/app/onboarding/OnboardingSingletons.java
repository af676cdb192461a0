/*
 * Holds a single composable lambda that draws a close icon. The lambda is built once, when the
 * class loads, and getCloseButtonLambda hands it out. The lambda passes the composer and the
 * change flags to renderCloseButton, which either emits the icon or tells the composer to skip the
 * group, and returns n0_2.a either way.
 */
package app.onboarding;

import com.melvevex.toolkit.R;

import d6.h_2;

import f4.n_2;

import g00.n0_2;

import k5.StringResources;

import kotlin.jvm.functions.Function2;

import l3.r_2;
import l3.t_2;

import u2.Icon2;

import v2.AlignmentType;

import x3.ComposableLambdas;

import y1.PaddingModifiers;

import y2.Alignment2;

public final class OnboardingSingletons {
   public static final OnboardingSingletons INSTANCE = new OnboardingSingletons();
   /**
    * The key 619794316 is also passed to t_2.o in renderCloseButton, so keep the two equal if
    * either one changes.
    */
   private static Function2 closeButtonLambda = ComposableLambdas.c(
      619794316, false,
      (Function2)(composer, changed) -> {
         return lambdaCloseButton((r_2)composer, (Integer)changed);
      }
   );

   public final Function2 getCloseButtonLambda() {
      return closeButtonLambda;
   }

   public static n0_2 lambdaCloseButton(r_2 composer, int changed) {
      return renderCloseButton(composer, changed);
   }

   private static final n0_2 renderCloseButton(r_2 composer, int changed) {
      // Draws the close icon only when the composer asks for it; otherwise the group is skipped.
      if (composer.s((changed & 3) != 2, changed & 1)) {
         // The call before the icon and the call after it both depend on the same t_2.k() check.
         if (t_2.k()) {
            t_2.o(619794316, changed, -1, "com.melvevex.toolkit.onboarding.ComposableSingletons$OnboardingScreenKt.lambda$619794316.<anonymous> (OnboardingScreen.kt:74)");
         }

         Icon2.d(
            Alignment2.a(AlignmentType.a.a()),
            StringResources.b(R.string.close, composer, 6),
            PaddingModifiers.t(n_2.a_5, h_2.i(24)),
            0L,
            composer,
            384,
            8
         );
         if (t_2.k()) {
            t_2.n();
         }
      } else {
         composer.N();
      }

      return n0_2.a;
   }
}
