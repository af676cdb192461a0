/*
 * Task the registry's init call posts once when any of the seven refresh events is present; it
 * calls refreshItemStates.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class MenuRefreshItemStatesTask extends ThreadUtils.MainThreadTask {
    MenuRefreshItemStatesTask(final MenuToolPanel panel) {
        super();
        this.panel = panel;
    }

    final MenuToolPanel panel;

    @Override
    public void run() {
        panel.refreshItemStates();
    }
}
