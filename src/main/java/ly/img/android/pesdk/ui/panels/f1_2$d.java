package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class f1_2$d extends ThreadUtils.MainThreadTask {
    f1_2$d(final MenuToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final MenuToolPanel val$a;

    @Override
    public void run() {
        val$a.refreshItemStates();
    }
}
