/*
 * The adjustment registry's init call posts this through ThreadUtils.runOnMainThread when the
 * context already holds STATE_REVERTED, so the panel's o runs later on the main thread.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * Posted task that calls o for STATE_REVERTED.
 */
class AdjustmentStateRevertedTask extends ThreadUtils.f_2 {
    AdjustmentStateRevertedTask(final AdjustmentToolPanel panel) {
        super();
        this.panel = panel;
    }

    final AdjustmentToolPanel panel;

    @Override
    public void run() {
        panel.o();
    }
}
