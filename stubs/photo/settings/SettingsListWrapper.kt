/*
 * The img.ly SDK's photo-editor settings list, imported by the app under this name: it is the
 * first commit's PhotoEditorSettingsList.
 */
package settings

typealias SettingsListWrapper = ly.img.android.pesdk.PhotoEditorSettingsList
