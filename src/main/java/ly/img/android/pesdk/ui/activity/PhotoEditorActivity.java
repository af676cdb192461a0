package ly.img.android.pesdk.ui.activity;

import config.ConfigType;

/**
 * Editor activity that uses the PESDK preset.
 */
public class PhotoEditorActivity extends EditorActivity {

    /**
     * Final, so the state handler is always built with the PESDK preset.
     */
    @Override
    protected final ConfigType getEditorType() {
        return ConfigType.PESDK;
    }

}
