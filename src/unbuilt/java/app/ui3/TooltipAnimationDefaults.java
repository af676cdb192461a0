/*
 * Holds three tween specs for tooltip fades and animates an AnimatedValue to a target Dp, choosing
 * the spec from the interactions involved. The fade-in lasts 120 ms with the library's default
 * easing. The slow fade lasts 150 ms and the fade-out 120 ms, both with a shared cubic-Bezier
 * easing. All specs are built once, when the class loads.
 */
package app.ui3;

import animation.AnimatedValue;
import animation.AnimationSpec;
import animation.CubicBezierEasing;
import animation.Easing;
import animation.Easings;
import animation.TweenSpec;

import interaction.Interaction;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import androidx.compose.ui.unit.Dp;

public abstract class TooltipAnimationDefaults {
    private static final TweenSpec fadeOutSpec;
    private static final TweenSpec slowFadeSpec;
    /**
     * Control points (0.4, 0) and (0.6, 1) give a curve that starts and ends slowly and is
     * symmetric about its midpoint.
     */
    private static final Easing easing = new CubicBezierEasing(0.4f, 0.0f, 0.6f, 1.0f);
    private static final TweenSpec fadeInSpec = new TweenSpec(120, 0, Easings.getDefaultEasing(), 2, null);

    static {
        // Static initialisers run in text order, so easing is already set when this block reads
        // it; declaring it below the block would leave it null here.
        Easing baseEasing = easing;
        slowFadeSpec = new TweenSpec(150, 0, baseEasing, 2, null);
        fadeOutSpec = new TweenSpec(120, 0, baseEasing, 2, null);
    }

    public static final TweenSpec getFadeInSpec() {
        return fadeInSpec;
    }

    public static final TweenSpec getFadeOutSpec() {
        return fadeOutSpec;
    }

    public static final TweenSpec getSlowFadeSpec() {
        return slowFadeSpec;
    }

    /** Animates to the target; an entering interaction picks the spec before an exiting one, with neither it snaps. */
    public static final Object animateTooltipTransition(AnimatedValue animatable, float f, Interaction exitingInteraction, Interaction enteringInteraction, Continuation continuation) {
        AnimationSpec spec;
        // Entering takes priority: when both interactions are set, the exiting one is ignored.
        if (enteringInteraction != null) {
            spec = MotionSpecSelector.INSTANCE.enterSpec(enteringInteraction);
        } else if (exitingInteraction != null) {
            spec = MotionSpecSelector.INSTANCE.exitSpec(exitingInteraction);
        } else {
            spec = null;
        }
        // The spec is also null when MotionSpecSelector does not recognise the interaction, so
        // unknown interactions snap as well.
        if (spec != null) {
            Object result = AnimatedValue.animateTo$default(animatable, Dp.box(f), spec, null, null, continuation, 12, null);
            // The suspension marker is passed up so the caller's coroutine suspends; otherwise the
            // call has already completed and Unit is returned.
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
            return Unit.INSTANCE;
        }
        Object result = animatable.snapTo(Dp.box(f), continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
