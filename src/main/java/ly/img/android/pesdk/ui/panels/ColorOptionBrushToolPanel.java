/*
 * Connects the generic color panel to the brush: the color it reads and writes is the brush color
 * in BrushSettings, read through getColorOrDefault, and the swatch list comes from UiConfigBrush.
 */
package ly.img.android.pesdk.ui.panels;

import androidx.annotation.Keep;

import java.util.ArrayList;

import ly.img.android.pesdk.backend.model.state.BrushSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.ui.model.state.UiConfigBrush;

public class ColorOptionBrushToolPanel extends ColorOptionToolPanel {

    private BrushSettings brushSettings;
    private UiConfigBrush brushConfig;


    @Keep
    public ColorOptionBrushToolPanel(StateHandler stateHandler) {
        super(stateHandler);
        brushSettings = stateHandler.getSettingsModel(BrushSettings.class);
        brushConfig = stateHandler.getSettingsModel(UiConfigBrush.class);
    }

    @Override
    public int getColor() {
        return brushSettings.getColorOrDefault();
    }

    @Override
    public void setColor(int color) {
        // Written straight into BrushSettings, where the brush panel's color option reads it back
        // through getColorOrDefault.
        brushSettings.setBrushColor(color);
    }

    @Override
    public ArrayList getColorList() {
        return brushConfig.getColorList();
    }

    @Override
    protected int getHistoryLevel() {
        return -1;
    }
}
