/*
 * Extends the key lookup with a settings model and per-class settings access, which may yield
 * null.
 */
package ly.img.android.pesdk.backend.model.state.manager

import unnamed.SettingsModel

interface SettingsHolderInterface : IDocumentSettings {
    val settingsModel: SettingsModel
    fun getSettings(settingsClass: Class<out Any>): Settings?
}
