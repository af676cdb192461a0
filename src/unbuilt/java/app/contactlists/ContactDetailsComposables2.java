/*
 * Holds five prebuilt composable lambdas for a contact details screen: a toolbar title, an avatar
 * icon, and three text blocks read from string resources. Each lambda is built once into a static
 * field by composableLambdaInstance and returned by a getter on the shared INSTANCE, so callers
 * reuse the same objects. Every body follows one pattern: ask the Composer whether to run, bracket
 * the UI call with trace events when tracing is active, and otherwise skip the group.
 */
package app.contactlists;

import androidx.compose.material.icons.Icons;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import app.compose.ToolbarTitleKt;

import icons.AvatarIcon;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import material.Icon;
import material.Text;

import app.contacts.StringIds;

public final class ContactDetailsComposables2 {
   /**
    * Only instance; the getters are instance methods but return static fields, so every caller
    * sees the same lambdas.
    */
   public static final ContactDetailsComposables2 INSTANCE = new ContactDetailsComposables2();
   /**
    * Wraps the body method with composableLambdaInstance, passing a key, false for tracked, and an
    * adapter that unboxes the Integer. The body passes the same key to traceEventStart, so the two
    * must stay equal.
    */
   private static Function2 iconLambda = ComposableLambdaKt.composableLambdaInstance(
      1277924541, false, (Function2) (composer, changed) -> iconLambda$lambda$0((Composer) composer, (Integer) changed)
   );
   private static Function2 avatarLambda = ComposableLambdaKt.composableLambdaInstance(
      -2042338213, false, (Function2) (composer, changed) -> avatarLambda$lambda$1((Composer) composer, (Integer) changed)
   );
   private static Function2 titleLambda = ComposableLambdaKt.composableLambdaInstance(
      288397723, false, (Function2) (composer, changed) -> titleLambda$lambda$2((Composer) composer, (Integer) changed)
   );
   private static Function2 subtitleLambda = ComposableLambdaKt.composableLambdaInstance(
      1734034052, false, (Function2) (composer, changed) -> subtitleLambda$lambda$3((Composer) composer, (Integer) changed)
   );
   private static Function2 placeholderLambda = ComposableLambdaKt.composableLambdaInstance(
      157809315, false, (Function2) (composer, changed) -> placeholderLambda$lambda$5((Composer) composer, (Integer) changed)
   );

   /**
    * Renders the toolbar title from StringIds.contactDetailsTitle through
    * ToolbarTitleKt.toolbarTitle, passing null and zeros for its other parameters.
    */
   private static final Unit iconLambda$lambda$0(Composer $composer, int $changed) {
      // The body runs whenever the low two bits of $changed are not 2. For example, $changed of 0
      // or 1 always runs it, while 2 runs it only when the Composer is not skipping.
      if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
         // Start and end are each guarded by isTraceInProgress, so no trace work happens when
         // tracing is off.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1277924541, $changed, -1, "com.melvevex.contacts.details.ComposableSingletons$ContactDetailsScreenKt.lambda$1277924541.<anonymous> (ContactDetailsScreen.kt:130)");
         }

         ToolbarTitleKt.toolbarTitle(StringResources_androidKt.stringResource(StringIds.contactDetailsTitle, $composer, 0), null, 0L, 0, $composer, 0, 14);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         // Skipping leaves the UI this group emitted earlier in place instead of re-running the
         // body.
         $composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   /**
    * Draws the avatar image for the default icon set, passing null and 0L for the remaining Icon
    * parameters.
    */
   private static final Unit avatarLambda$lambda$1(Composer $composer, int $changed) {
      if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2042338213, $changed, -1, "com.melvevex.contacts.details.ComposableSingletons$ContactDetailsScreenKt.lambda$-2042338213.<anonymous> (ContactDetailsScreen.kt:136)");
         }

         Icon.icon(
            AvatarIcon.getAvatarIcon(Icons.INSTANCE.getDefault()),
            null,
            null,
            0L,
            $composer,
            48,
            12
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         $composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   /**
    * Shows StringIds.titleText as Text, with every argument other than the string and composer
    * passed as null, zero or false.
    */
   private static final Unit titleLambda$lambda$2(Composer $composer, int $changed) {
      if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(288397723, $changed, -1, "com.melvevex.contacts.details.ComposableSingletons$ContactDetailsScreenKt.lambda$288397723.<anonymous> (ContactDetailsScreen.kt:194)");
         }

         Text.text(
            StringResources_androidKt.stringResource(StringIds.titleText, $composer, 0),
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
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         $composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   /**
    * Same shape as the title body but reads StringIds.subtitleText; change both together if the
    * Text call changes.
    */
   private static final Unit subtitleLambda$lambda$3(Composer $composer, int $changed) {
      if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
               1734034052, $changed, -1, "com.melvevex.contacts.details.ComposableSingletons$ContactDetailsScreenKt.lambda$1734034052.<anonymous> (ContactDetailsScreen.kt:203)"
            );
         }

         Text.text(
            StringResources_androidKt.stringResource(StringIds.subtitleText, $composer, 0),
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
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         $composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   /**
    * Same shape again, reading StringIds.placeholderText.
    */
   private static final Unit placeholderLambda$lambda$5(Composer $composer, int $changed) {
      if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(157809315, $changed, -1, "com.melvevex.contacts.details.ComposableSingletons$ContactDetailsScreenKt.lambda$157809315.<anonymous> (ContactDetailsScreen.kt:212)");
         }

         Text.text(
            StringResources_androidKt.stringResource(StringIds.placeholderText, $composer, 0),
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
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

         return Unit.INSTANCE;
      } else {
         $composer.skipToGroupEnd();
         return Unit.INSTANCE;
      }
   }

   /**
    * Getters return the static fields themselves, so repeated calls yield the identical lambda
    * object.
    */
   public final Function2 getAvatarLambda() {
      return avatarLambda;
   }

   public final Function2 getIconLambda() {
      return iconLambda;
   }

   public final Function2 getPlaceholderLambda() {
      return placeholderLambda;
   }

   public final Function2 getSubtitleLambda() {
      return subtitleLambda;
   }

   public final Function2 getTitleLambda() {
      return titleLambda;
   }
}
