/*
 * Helpers linking Compose modifier nodes to the Android View they host. The public methods are
 * thin entry points that delegate to private implementations. One walks the View parent chain, one
 * shifts bounds between the screen positions of two views, and one fetches the hosting View from a
 * node, throwing when it is absent.
 */
package androidx.compose.ui.viewinterop;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

import androidx.compose.ui.Modifier;

import f5.LayoutNodes;

import l4.BoundsModifiers;
import l4.BoundsProvider;

import m4.FloatRect;

public abstract class ViewInteropHelpers {
    public static final boolean hasSharedParent(View $this$hasSharedParent, View target) {
        return isAncestorSharingParent($this$hasSharedParent, target);
    }

    public static final Rect getRelativeBounds(BoundsProvider $this$getRelativeBounds, View container, View target) {
        return computeRelativeBounds($this$getRelativeBounds, container, target);
    }

    public static final View getInteropView(Modifier.Node $this$getInteropView) {
        return fetchInteropView($this$getInteropView);
    }

    /**
     * Walks up from target's parent and returns true as soon as an ancestor equals the receiver's
     * direct parent. Example: with the receiver under P and the target under A under P, the walk
     * returns true at P. A receiver with no parent never matches, so the result is false.
     */
    private static final boolean isAncestorSharingParent(View $this$isAncestorSharingParent, View target) {
        ViewParent currentAncestor = target.getParent();
        while (currentAncestor != null) {
            ViewParent parent = $this$isAncestorSharingParent.getParent();
            if (currentAncestor == parent) {
                return true;
            }
            currentAncestor = currentAncestor.getParent();
        }
        return false;
    }

    public static final Modifier applyInteropModifiers(Modifier $this$applyInteropModifiers) {
        return BoundsModifiers.a($this$applyInteropModifiers.k(FocusModifiers.b)).k(Alignment2.b).k(ActionCallback.b);
    }

    /**
     * Shifts the provider's bounds by the container's screen origin minus the target's, truncating
     * each float to int first. Example: container at (100, 200), target at (40, 50), left 10 gives
     * 70 and top 5 gives 155. A null from e() yields null.
     */
    private static final Rect computeRelativeBounds(BoundsProvider $this$computeRelativeBounds, View container, View target) {
        int[] containerLoc = new int[2];
        container.getLocationOnScreen(containerLoc);
        int[] targetLoc = new int[2];
        target.getLocationOnScreen(targetLoc);
        FloatRect replacementBounds = $this$computeRelativeBounds.e();
        return replacementBounds == null ? null : new Rect(
            ((int) replacementBounds.h()) + containerLoc[0] - targetLoc[0],
            ((int) replacementBounds.k()) + containerLoc[1] - targetLoc[1],
            ((int) replacementBounds.i()) + containerLoc[0] - targetLoc[0],
            ((int) replacementBounds.e()) + containerLoc[1] - targetLoc[1]
        );
    }

    private static final View fetchInteropView(Modifier.Node $this$getInteropView) {
        View view = LayoutNodes.q($this$getInteropView.p()).d0();
        if (view == null) {
            throw new IllegalStateException("Could not fetch interop view");
        }
        return view;
    }
}
