package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

/**
 * Posted task for ASPECT. TransformSettings is read from the stored context when run executes, not
 * when the task is posted.
 */
class FrameAspectTask extends ThreadUtils.f_2 {
    final FrameToolPanel val$a;

    FrameAspectTask(final FrameToolPanel panel, final CallContext call) {
        super();
        this.val$a = panel;
        this.val$b = call;
    }

    final CallContext val$b;

    @Override
    public void run() {
        val$a.l((TransformSettings) val$b.getStateModel(TransformSettings.class));
    }
}
