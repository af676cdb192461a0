/*
 * Holds one shared composable lambda, created once in a static field and handed out by getContent.
 * Running it draws an icon with padding, a background and a border, all shaped by
 * ColorSchemes.shape(), inside optional trace markers.
 */
package app.social.ui;

import appearance.ColorSchemes;

import base.UnitResult;

import colors.ColorTheme;

import composition.ComposeSession;
import composition.TraceHooks;

import kotlin.jvm.functions.Function2;

import lambdas.LambdaFactory;

import layout.PaddingModifiers;

import modifier.UiModifier;

import painting.PainterStability;

import resources.PainterLoader;

import app.contentunavailable.ColorTokens;

import units.DpUnits;

import widgets.BackgroundModifiers;
import widgets.BorderModifiers;
import widgets.IconWidget;

public final class SocialPostItemComposables {
    public static final SocialPostItemComposables INSTANCE = new SocialPostItemComposables();

    /**
     * Built once when the class loads and reused by every getContent call; the same 1721275830 key
     * is passed to beginTrace in the body.
     */
    private static Function2 content = LambdaFactory.create(1721275830, false,
            (Function2) (composer, changed) -> content$lambda$1((ComposeSession) composer, (Integer) changed));

    public final Function2 getContent() {
        return content;
    }

    // Draws the icon inside a filled, bordered shape, or skips the group when nothing changed.
    private static final UnitResult content$lambda$1(ComposeSession composer, int changed) {
        // The first argument is false only when the low two bits of changed equal 2. For example,
        // changed = 6 gives 6 & 3 = 2, so it is false, while changed = 5 gives 1, so it is true.
        // The second argument passes bit 0 alone.
        if (composer.shouldRun((changed & 3) != 2, changed & 1)) {
            if (TraceHooks.isTracing()) {
                TraceHooks.beginTrace(1721275830, changed, -1, "com.acmeapp.social.ComposableSingletons$SocialPostItemKt.lambda$1721275830.<anonymous> (SocialPostItem.kt:63)");
            }
            // The modifiers are built inner to outer: DpUnits.of(38) padding on UiModifier.EMPTY,
            // then the background in the default base color, then a DpUnits.of(1) border in
            // ColorTokens color 35.
            IconWidget.show(PainterLoader.load(DrawableIds.postItemIcon, composer, 0), null, BorderModifiers.withBorder(BackgroundModifiers.withBackground(PaddingModifiers.apply(UiModifier.EMPTY, DpUnits.of(38)), ColorTheme.defaults.baseColor(), ColorSchemes.shape()), DpUnits.of(1), ColorTokens.getColor35(), ColorSchemes.shape()), null, null, 0.0f, null, composer, PainterStability.stableBits | 48, 120);
            // endTrace sits behind the same isTracing check as beginTrace, so the markers stay
            // paired unless tracing switches on or off during the call.
            if (TraceHooks.isTracing()) {
                TraceHooks.endTrace();
            }
        } else {
            composer.skipRemaining();
        }
        return UnitResult.INSTANCE;
    }
}
