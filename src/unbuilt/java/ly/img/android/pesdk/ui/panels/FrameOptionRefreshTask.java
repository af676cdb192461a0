/*
 * Posted by the init handler for FrameSettings.FRAME_CONFIG; run calls refresh, as the main-thread
 * handler does.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class FrameOptionRefreshTask extends ThreadUtils.f_2 {
    FrameOptionRefreshTask(final FrameOptionToolPanel panel) {
        super();
        this.panel = panel;
    }

    final FrameOptionToolPanel panel;

    @Override
    public void run() {
        panel.refresh();
    }
}
