/*
 * Posted by the init handler when either layer event is set; run calls the panel's q method.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class FrameOptionLayerListTask extends ThreadUtils.f_2 {
    FrameOptionLayerListTask(final FrameOptionToolPanel panel) {
        super();
        this.panel = panel;
    }

    final FrameOptionToolPanel panel;

    @Override
    public void run() {
        panel.q();
    }
}
