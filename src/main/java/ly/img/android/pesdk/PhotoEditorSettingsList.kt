package ly.img.android.pesdk

import config.ConfigType
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class PhotoEditorSettingsList(verifyConfig: Boolean) : SettingsList(ConfigType.PESDK) {
    init {
        // Passes verifyConfig straight into the inherited field. The class adds nothing else.
        this.verifyConfig = verifyConfig
    }
}
