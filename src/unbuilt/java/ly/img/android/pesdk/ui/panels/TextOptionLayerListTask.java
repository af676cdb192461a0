/*
 * Posted by the text registry's init handler for either layer event; run calls the panel's u
 * method.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

class TextOptionLayerListTask extends ThreadUtils.f_2 {
    TextOptionLayerListTask(final TextOptionToolPanel panel) {
        super();
        this.panel = panel;
    }

    final TextOptionToolPanel panel;

    @Override
    public void run() {
        panel.u();
    }
}
