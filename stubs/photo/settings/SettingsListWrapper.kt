/*
 * Stands in for the img.ly SDK's `settings.SettingsListWrapper` (not in the first commit, not served), the name under
 * which the app imports the photo editor's settings list: an alias of the first commit's PhotoEditorSettingsList.
 */
package settings

typealias SettingsListWrapper = ly.img.android.pesdk.PhotoEditorSettingsList
