/*
 * Resolves a string resource through the Context found in the composition locals visible from the
 * given node.
 */
package app.observer;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import node.CompositionLocals;
import node.CompositionScope;

public abstract class ResourceStrings {
    public static final String getString(CompositionScope node, int stringRes) {
        // read so that configuration changes are observed
        CompositionLocals.currentValueOf(node, AndroidCompositionLocals_androidKt.getLocalConfiguration());
        Context context = (Context) CompositionLocals.currentValueOf(node, AndroidCompositionLocals_androidKt.getLocalContext());
        // An unknown stringRes makes Resources.getString throw Resources.NotFoundException.
        return context.getResources().getString(stringRes);
    }
}
