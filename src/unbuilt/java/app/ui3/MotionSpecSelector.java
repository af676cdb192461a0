/*
 * Chooses the tooltip's animation spec from the interaction that triggered a change. On entry, a
 * press, drag start, hover enter or focus gained all use the fade-in spec. On exit, press, drag
 * start and focus use the slow fade, while hover uses the shorter fade-out. Any other interaction,
 * including null, yields null, and animateTooltipTransition then snaps without animating.
 */
package app.ui3;

import animation.AnimationSpec;

import interaction.DragStart;
import interaction.FocusGained;
import interaction.HoverEnter;
import interaction.Interaction;
import interaction.PressInteraction;

final class MotionSpecSelector {
    public static final MotionSpecSelector INSTANCE = new MotionSpecSelector();

    private MotionSpecSelector() {
    }

    public final AnimationSpec enterSpec(Interaction interaction) {
        if (interaction instanceof PressInteraction.Press) {
            return TooltipAnimationDefaults.getFadeInSpec();
        }
        if (interaction instanceof DragStart) {
            return TooltipAnimationDefaults.getFadeInSpec();
        }
        if (interaction instanceof HoverEnter) {
            return TooltipAnimationDefaults.getFadeInSpec();
        }
        if (interaction instanceof FocusGained) {
            return TooltipAnimationDefaults.getFadeInSpec();
        }
        return null;
    }

    public final AnimationSpec exitSpec(Interaction interaction) {
        if (interaction instanceof PressInteraction.Press) {
            return TooltipAnimationDefaults.getSlowFadeSpec();
        }
        if (interaction instanceof DragStart) {
            return TooltipAnimationDefaults.getSlowFadeSpec();
        }
        // Hover is the only exit that uses the 120 ms fade-out instead of the 150 ms slow fade.
        if (interaction instanceof HoverEnter) {
            return TooltipAnimationDefaults.getFadeOutSpec();
        }
        if (interaction instanceof FocusGained) {
            return TooltipAnimationDefaults.getSlowFadeSpec();
        }
        return null;
    }
}
