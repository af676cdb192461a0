/*
 * Compose UI function that emits a column holding an icon, a title and a message, with image,
 * strings, colors and font drawn from the Drawables, StringIds, ColorTokens and Fonts holders. The
 * public entry folds the changed and defaults bit flags into dirty. It builds the column only when
 * restartComposer.s accepts the flags derived from dirty, and otherwise calls N. Either way, when
 * l() returns a non-null scope, it hands that scope a lambda that re-enters the function through
 * the private helper.
 */
package app.contacts.dashboard;

import app.contacts.Drawables;
import app.contacts.StringIds;

import app.contentunavailable.ColorTokens;

import d5.MeasurePolicy;

import d6.Dp;
import d6.TextUnitKt;

import f4.Alignment;
import f4.ComposedModifierKt;
import f4.Modifier;

import f5.ComposeUiNode;

import g00.Unit;

import k5.PainterResources_androidKt;
import k5.StringResources_androidKt;

import kotlin.jvm.functions.Function0;

import l3.ComposablesKt;
import l3.Composer;
import l3.ComposerKt;
import l3.CompositionLocalMap;
import l3.RecomposeScopeImplKt;
import l3.ScopeUpdateScope;
import l3.Updater;

import r4.Painter;

import t5.FontWeight;

import u2.IconKt;
import u2.TextKt;

import ui.theme.Fonts;

import y1.Arrangement;
import y1.ColumnKt;
import y1.ColumnScopeInstance;
import y1.PaddingKt;
import y1.SizeKt;

public abstract class NoMatchingContactsKt {
   public static final void NoMatchingContacts(Modifier modifier, Composer composer, int changed, int defaults) {
      int dirty = changed;
      // Every later call goes to the composer returned here, not to the parameter; the key
      // 19463145 matches the one passed to ComposerKt.o below.
      Composer restartComposer = composer.h(19463145);
      // Bit 1 of defaults marks the modifier as omitted. Dirty then gets the bits of 6 set, and
      // Modifier.Companion is swapped in only inside the body branch.
      int modifierDefault = defaults & 1;
      Modifier actualModifier;
      if (modifierDefault != 0) {
         dirty = changed | 6;
         actualModifier = modifier;
      } else if ((changed & 6) == 0) {
         actualModifier = modifier;
         dirty = (restartComposer.W(modifier) ? 4 : 2) | changed;
      } else {
         actualModifier = modifier;
      }

      // With changed 0, an omitted modifier gives dirty 6, so dirty & 3 is 2 and s receives false
      // and 0. A supplied modifier gives dirty 4, so s receives true, or dirty 2, so s receives
      // false.
      if (restartComposer.s((dirty & 3) != 2, dirty & 1)) {
         if (modifierDefault != 0) {
            actualModifier = Modifier.Companion;
         }

         if (ComposerKt.k()) {
            ComposerKt.o(19463145, dirty, -1, "com.melvevex.contacts.dashboard.NoMatchingContacts (NoMatchingContacts.kt:37)");
         }

         Modifier columnModifier = PaddingKt.n(SizeKt.f(actualModifier, 0.0F, 1, null), Dp.i(16));
         MeasurePolicy measurePolicy = ColumnKt.a(Arrangement.INSTANCE.e(), Alignment.Companion.g(), restartComposer, 54);
         int compositeKeyHash = Long.hashCode(ComposablesKt.b(restartComposer, 0));
         CompositionLocalMap localMap = restartComposer.u();
         Modifier materializedModifier = ComposedModifierKt.g(restartComposer, columnModifier);
         ComposeUiNode.Companion node = ComposeUiNode.Companion;
         Function0 nodeFactory = node.b();
         if (restartComposer.k() == null) {
            ComposablesKt.d();
         }

         // Emits the column node that holds the icon and both texts.
         restartComposer.K();
         if (restartComposer.f()) {
            restartComposer.M(nodeFactory);
         } else {
            restartComposer.v();
         }

         Composer updater = Updater.c(restartComposer);
         Updater.i(updater, measurePolicy, node.d());
         Updater.i(updater, localMap, node.f());
         Updater.i(updater, compositeKeyHash, node.c());
         Updater.g(updater, node.a());
         Updater.i(updater, materializedModifier, node.e());
         ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
         // This one spacing value is the last float argument of both the icon and title modifiers,
         // so changing it moves both gaps; the message gets a null modifier.
         float spacing = 8;
         Modifier iconModifier = PaddingKt.r(Modifier.Companion, 0.0F, 0.0F, 0.0F, Dp.i(spacing), 7, null);
         IconKt.c(PainterResources_androidKt.c(Drawables.noMatchingContactsImage, restartComposer, 0), null, iconModifier, ColorTokens.getColor06(), restartComposer, Painter.H | 0x30, 0);
         Modifier titleModifier = PaddingKt.r(Modifier.Companion, 0.0F, 0.0F, 0.0F, Dp.i(spacing), 7, null);
         String title = StringResources_androidKt.b(StringIds.noMatchingContactsTitle, restartComposer, 0);
         // Title and message share line height 22 and the Fonts family. Only the title sets a
         // FontWeight and a modifier, and it uses size 16 against 14 and the title color instead
         // of the body color.
         long titleSize = TextUnitKt.i(16);
         FontWeight titleWeight = FontWeight.Companion.b();
         long titleColor = ColorTokens.getTitleColor();
         long titleLineHeight = TextUnitKt.i(22);
         TextKt.j(title, titleModifier, titleColor, titleSize, null, titleWeight, Fonts.getFontFamily(), 0L, null, null, titleLineHeight, 0, false, 0, 0, null, null, restartComposer, 199680, 6, 129936);
         String message = StringResources_androidKt.b(StringIds.noMatchingContactsMessage, restartComposer, 0);
         long messageSize = TextUnitKt.i(14);
         long messageColor = ColorTokens.getBodyColor();
         long messageLineHeight = TextUnitKt.i(22);
         TextKt.j(message, null, messageColor, messageSize, null, null, Fonts.getFontFamily(), 0L, null, null, messageLineHeight, 0, false, 0, 0, null, null, restartComposer, 3072, 6, 129970);
         restartComposer.y();
         if (ComposerKt.k()) {
            ComposerKt.n();
         }
      } else {
         restartComposer.N();
      }

      ScopeUpdateScope scopeUpdate = restartComposer.l();
      if (scopeUpdate != null) {
         // actualModifier is reassigned above, so Java needs this effectively final copy for the
         // lambda to capture it; the lambda passes the original changed, not dirty.
         Modifier restartModifier = actualModifier;
         scopeUpdate.a((composerArg, changedArg) -> NoMatchingContacts$lambda$0(restartModifier, changed, defaults, (Composer) composerArg, (Integer) changedArg));
      }
   }

   private static final Unit NoMatchingContacts$lambda$0(Modifier modifier, int changed, int defaults, Composer composer, int force) {
      // Re-entry sets bit 1 of the original changed flags before passing them to
      // RecomposeScopeImplKt.a. It keeps defaults unchanged, so an omitted modifier is substituted
      // again.
      NoMatchingContacts(modifier, composer, RecomposeScopeImplKt.a(changed | 1), defaults);
      return Unit.INSTANCE;
   }
}
