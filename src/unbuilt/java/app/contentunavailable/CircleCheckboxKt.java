/*
 * Draws a circular checkbox in Compose: a box clipped to a circle, made clickable when a change
 * callback exists, showing a filled or outlined check icon tinted by state. The defaults mask
 * picks default arguments, and in_changed plus the composer's own comparisons build a dirty mask
 * that decides whether the body runs or the group is skipped. Remembered lambdas keep the default
 * callback and the click handler stable across recompositions. A restart scope stores the resolved
 * arguments so the runtime can call the function again by itself.
 */
package app.contentunavailable;

import androidx.compose.ui.layout.MeasurePolicy;

import ui.Alignment;
import ui.ModifierFactory;
import ui.Modifier;

import node.UiNode;

import lang.Unit;

import shape.CornerShapes;

import draw.ClipModifiers;

import kotlin.jvm.functions.Function0;

import runtime.ScopeUpdate;
import androidx.compose.runtime.CompositionLocalMap;
import runtime.ChangedFlagsKt;
import androidx.compose.runtime.Updater;
import runtime.Composables;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import foundation.ClickableKt;

import androidx.compose.material.IconKt;

import icons.Icons;

import filled.CheckedIcon;

import outlined.UncheckedIcon;

import kotlin.jvm.functions.Function1;

import androidx.compose.foundation.layout.BoxMeasurePolicy;
import androidx.compose.foundation.layout.BoxScopeInstance;

public abstract class CircleCheckboxKt {

    /**
     * in_changed gives each argument a two-bit slot from bit 1: 0x6 checked, 0x30 modifier, 0x180
     * callback, 0xc00 and 0x6000 the colors; the low bit means unchanged, the high bit changed.
     * defaults bits 2, 4, 8 and 16 mark modifier, callback and the two colors as defaulted.
     */
    public static final void CircleCheckBox(final boolean checked,
                                            Modifier modifier,
                                            Function1 onCheckedChange,
                                            long color_checked,
                                            long color_unchecked,
                                            Composer composer,
                                            final int in_changed,
                                            final int defaults) {

        Modifier in_modifier = modifier;
        Function1 invocable_onCheckedChange = onCheckedChange;
        long invocable_color_checked = color_checked;
        long invocable_color_unchecked = color_unchecked;

        int dirty = in_changed;

        boolean invocable_onCheckedChange_is_set = (defaults & 0x0004) != 0;
        int invocable_color_checked_is_set = defaults & 0x0008;
        int invocable_color_unchecked_is_set = defaults & 0x0010;

        boolean isTraceInProgress;
        // This key must be closed by endRestartGroup on every path, the skip branch included;
        // tracing reuses the same key.
        Composer composer1 = composer.startRestartGroup(1490855528);
        // A slot of 0 means the caller did not know, so the composer compares checked itself: a
        // change gives 0x4, no change 0x2.
        if ((in_changed & 0x0006) == 0) {
            dirty = (composer1.changed(checked) ? 0x0004 : 0x0002) | in_changed;
        }
        boolean invocable_modifier_is_set = (defaults & 2) != 0;
        if (invocable_modifier_is_set) {
            // A defaulted argument gets both bits, meaning it cannot change, so it never forces
            // the body to run.
            dirty |= 0x0030;
        } else {
            if ((in_changed & 0x0030) == 0) {
                dirty |= composer1.changed(in_modifier) ? 0x0020 : 0x0010;
            }
        }

        if (invocable_onCheckedChange_is_set) {
            dirty |= 0x0180;
        } else {
            if ((in_changed & 0x0180) == 0) {
                dirty |= composer1.changedInstance(invocable_onCheckedChange) ? 0x0100 : 0x0080;
            }
        }

        if (invocable_color_checked_is_set != 0) {
            dirty |= 0x0c00;
        } else {
            if ((in_changed & 0x0c00) == 0) {
                dirty |= composer1.changed(invocable_color_checked) ? 0x0800 : 0x0400;
            }
        }

        if (invocable_color_unchecked_is_set != 0) {
            dirty |= 0x6000;
        } else {
            if ((in_changed & 0x6000) == 0) {
                dirty |= composer1.changed(invocable_color_unchecked) ? 0x4000 : 0x2000;
            }
        }

        // The mask keeps bit 0 and each slot's low bit; equality with 0x2492 means nothing changed
        // and no forced run. Example: if checked changed its slot is 0x4, masked to 0, so the
        // result is 0x2490 and the body runs.
        boolean should_start = (dirty & 0x2493) != 0x2492;
        if (composer1.shouldExecute(should_start, dirty & 0x0001)) {
            if (invocable_modifier_is_set) {
                in_modifier = Modifier.Companion;
            }

            if (invocable_onCheckedChange_is_set) {
                // The default callback is remembered once, so the same instance is reused and does
                // not invalidate the click lambda below.
                Object it = composer1.rememberedValue();
                if (it == Composer.Companion.getEmpty()) {
                    it = (Function1) given0 -> noOp((Boolean) given0);
                    composer1.updateRememberedValue(it);
                }

                invocable_onCheckedChange = (Function1) it;
            }

            if (invocable_color_checked_is_set != 0) {
                invocable_color_checked = ColorTokens.getColor06();
            }

            if (invocable_color_unchecked_is_set != 0) {
                invocable_color_unchecked = ColorTokens.getColor42();
            }

            if (ComposerKt.isTraceInProgress()) {
                isTraceInProgress = true;
            } else {
                isTraceInProgress = false;
            }

            if (isTraceInProgress) {
                ComposerKt.traceEventStart(1490855528,
                        dirty,
                        -1,
                        "com.melvevex.design.legacy.CircleCheckBox (CircleCheckbox.kt:36)");
            }

            Alignment center = Alignment.Companion.getCenter();
            // Clipping before the clickable is added keeps its ripple drawn inside the circle.
            Modifier backgroundModifier = ClipModifiers.clip(in_modifier,
                    CornerShapes.circle());

            Modifier clickableOrNull;
            // A null callback happens only when the caller passes null without its default bit,
            // and the checkbox is then not clickable. The two branches use different group keys,
            // so switching between them replaces the group instead of misreading its slots.
            if (invocable_onCheckedChange == null) {
                composer1.startReplaceGroup(-179399055);
                composer1.endReplaceGroup();
                clickableOrNull = null;
            } else {
                composer1.startReplaceGroup(-179399054);
                Modifier.Companion companion = Modifier.Companion;
                // The toggle is rebuilt when the callback slot reads 0x100 or checked reads 0x4,
                // both meaning changed; otherwise the remembered one is reused.
                boolean invalid = ((dirty & 0x0380) == 0x0100) | ((dirty & 0x000e) == 0x0004);
                Object rememberedValue = composer1.rememberedValue();
                if (invalid || rememberedValue == Composer.Companion.getEmpty()) {
                    final Function1 toggleTarget = invocable_onCheckedChange;
                    // The lambda captures the current checked value; if checked is true, a click
                    // calls the callback with false.
                    Function0 toggle = () -> invokeOnToggle(toggleTarget, checked);
                    composer1.updateRememberedValue(toggle);
                    rememberedValue = toggle;
                }

                Modifier clickableModifier = ClickableKt.clickable(companion,
                        false,
                        null,
                        null,
                        null,
                        (Function0) rememberedValue,
                        15,
                        null);
                composer1.endReplaceGroup();
                clickableOrNull = clickableModifier;
            }

            // Modifier.Companion is the empty modifier, so without a callback only the clip is
            // added.
            Modifier combined = backgroundModifier.then(clickableOrNull == null ? Modifier.Companion : clickableOrNull);
            MeasurePolicy measurePolicy = BoxMeasurePolicy.of(center, false);
            int compositeKeyHash = Long.hashCode(Composables.currentCompositeKeyHash(composer1,
                    0));
            CompositionLocalMap currentCompositionLocalMap = composer1.getCurrentCompositionLocalMap();
            Modifier materialized = ModifierFactory.materialize(composer1, combined);
            UiNode.Companion nodeCompanion = UiNode.Companion;

            Function0 nodeFactory = nodeCompanion.getConstructor();
            if (composer1.getApplier() == null) {
                Composables.invalidApplier();
            }

            composer1.startReusableNode();
            // On first composition the node is built from UiNode's constructor; on later passes
            // the node already at this position is reused.
            if (composer1.getInserting()) {
                composer1.createNode(nodeFactory);
            } else {
                composer1.useNode();
            }

            Composer updater = Updater.composerOf(composer1);

            // Updater.set calls each setter only when its value differs from the one stored for
            // this node; initialize runs its block only when the node is created.
            Updater.set(updater,
                    measurePolicy,
                    nodeCompanion.getSetMeasurePolicy());
            Updater.set(updater,
                    currentCompositionLocalMap,
                    nodeCompanion.getSetCompositionLocalMap());
            Updater.set(updater,
                    compositeKeyHash,
                    nodeCompanion.getSetCompositeKeyHash());
            Updater.initialize(updater,
                    nodeCompanion.getApplyOnDeactivatedNodeAssertion());
            Updater.set(updater,
                    materialized,
                    nodeCompanion.getSetModifier());

            BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;

            // Icon and tint follow checked: the filled check with the checked color, otherwise the
            // outlined icon with the unchecked color.
            IconKt.Icon(checked ?
                            CheckedIcon.get(Icons.INSTANCE.getDefault()) :
                            UncheckedIcon.get(Icons.Outlined.INSTANCE),
                    "", /* icon content description */
                    null, /* modifier */
                    checked ? invocable_color_checked : invocable_color_unchecked, /* tint : color*/
                    composer1, /* composer*/
                    48,
                    4);

            composer1.endNode();
            if (ComposerKt.isTraceInProgress()) {
                isTraceInProgress = true;
            } else {
                isTraceInProgress = false;
            }

            if (isTraceInProgress) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer1.skipToGroupEnd();
        }

        // endRestartGroup returns null when nothing can trigger a restart; otherwise the lambda
        // lets the runtime recompose just this function.
        ScopeUpdate endRestartGroup = composer1.endRestartGroup();
        if (endRestartGroup != null) {

            // The resolved values are stored, but defaults is passed on unchanged, so a restart
            // re-applies the same defaults over them.
            final Modifier finalModifier = in_modifier;
            final Function1 finalOnCheckedChange = invocable_onCheckedChange;
            final long finalColorChecked = invocable_color_checked;
            final long finalColorUnchecked = invocable_color_unchecked;

            endRestartGroup.updateScope((given0, given1) -> recomposeCircleCheckBox(checked,
                    finalModifier,
                    finalOnCheckedChange,
                    finalColorChecked,
                    finalColorUnchecked,
                    in_changed,
                    defaults,
                    (Composer) given0,
                    (Integer) given1));
        }

    }

    private static Unit noOp(boolean it) {
        return Unit.INSTANCE;
    }

    /**
     * Reports the opposite of the checked value captured at composition, never reading any newer
     * state.
     */
    private static Unit invokeOnToggle(Function1 onCheckedChange, boolean checked) {
        onCheckedChange.invoke(!checked);
        return Unit.INSTANCE;
    }

    private static Unit recomposeCircleCheckBox(boolean checked,
                                                Modifier modifier,
                                                Function1 onCheckedChange,
                                                long color_checked,
                                                long color_unchecked,
                                                int changed,
                                                int defaults,
                                                Composer composer,
                                                int i) {
        // ORing in 1 sets bit 0 before updateChangedFlags; bit 0 is part of the skip test and is
        // what the body passes to shouldExecute.
        CircleCheckBox(checked,
                modifier,
                onCheckedChange,
                color_checked,
                color_unchecked, composer,
                ChangedFlagsKt.updateChangedFlags(changed | 1),
                defaults);
        return Unit.INSTANCE;
    }

}
