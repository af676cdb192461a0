/*
 * Deferred form of the TransformSettings.ASPECT handling in FrameToolPanelCallRegistry: run
 * fetches the TransformSettings model from the stored call context and passes it to the frame
 * panel's l method.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class FrameAspectTask extends ThreadUtils.f_2 {
    final FrameToolPanel panel;

    FrameAspectTask(final FrameToolPanel panel, final CallContext call) {
        super();
        this.panel = panel;
        this.context = call;
    }

    final CallContext context;

    @Override
    public void run() {
        panel.l((TransformSettings) context.getStateModel(TransformSettings.class));
    }
}
