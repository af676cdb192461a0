package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls refresh when the init path sees FRAME_CONFIG.
 */
class c0_2$c extends ThreadUtils.f_2 {
    c0_2$c(final FrameOptionToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final FrameOptionToolPanel val$a;

    @Override
    public void run() {
        val$a.refresh();
    }
}
