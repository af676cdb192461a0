package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class MenuRefreshItemStatesTask extends ThreadUtils.MainThreadTask {
    MenuRefreshItemStatesTask(final MenuToolPanel panel) {
        super();
        this.val$a = panel;
    }

    final MenuToolPanel val$a;

    @Override
    public void run() {
        val$a.refreshItemStates();
    }
}
