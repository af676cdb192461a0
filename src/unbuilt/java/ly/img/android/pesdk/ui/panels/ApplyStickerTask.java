/*
 * Wraps a panel and a sticker so that the panel's applySticker can run later as a main-thread
 * task; run only forwards the stored sticker to the panel.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.backend.model.config.StickerConfig;
import ly.img.android.pesdk.utils.ThreadUtils;

class ApplyStickerTask extends ThreadUtils.MainThreadTask {
    final StickerToolPanel panel;
    final StickerConfig sticker;
    ApplyStickerTask(StickerToolPanel panel, StickerConfig sticker) {
        this.panel = panel;
        this.sticker = sticker;
    }

    @Override
    public void run() {
        panel.applySticker(sticker);
    }
}
