package ly.img.android.pesdk

import ly.img.android.pesdk.backend.model.state.manager.SettingsList

class PhotoEditorSettingsList(verifyConfig: Boolean) : SettingsList() {
    init {
        // Passes verifyConfig straight into the inherited field d. The class adds nothing else.
        this.d = verifyConfig
    }
}
