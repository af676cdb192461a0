/*
 * Compose node that reports focus information for a hosted Android View. X fetches the view, which
 * throws IllegalStateException when none is found, and passes i the combined result of p().z2()
 * and hasFocusable. It passes d the bounds of the focused child only when one exists and
 * FocusBounds.a returns non-null.
 */
package androidx.compose.ui.viewinterop;

import android.view.View;

import androidx.compose.ui.Modifier;

import l4.Alignable;
import l4.FocusBounds;
import l4.FocusSemanticsScope;

import m4.FloatRect;

final class InteropFocusSemanticsNode extends Modifier.Node implements Alignable {
    public InteropFocusSemanticsNode() {}

    @Override
    public void X(FocusSemanticsScope $this$with) {
        View view = ViewInteropHelpers.getInteropView(this);
        $this$with.i(p().z2() && ViewInteropHelpers.getInteropView(this).hasFocusable());
        View focusedView = view.findFocus();
        if (focusedView != null) {
            FloatRect bounds = FocusBounds.a(focusedView, view);
            if (bounds != null) {
                $this$with.d(bounds);
            }
        }
    }
}
