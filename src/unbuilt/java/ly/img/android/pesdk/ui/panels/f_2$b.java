package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls o for STATE_REVERTED.
 */
class f_2$b extends ThreadUtils.f_2 {
    f_2$b(final AdjustmentToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final AdjustmentToolPanel val$a;

    @Override
    public void run() {
        val$a.o();
    }
}
