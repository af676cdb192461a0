/*
 * Stands in for the img.ly SDK's photo-editor settings list (not in the first commit): the
 * SettingsList of the PhotoEditor product that the app fills and hands to the editor.
 * withDefaultAssets asks the SDK to preload its bundled assets; this stand-in has no asset
 * bundle, so the list starts with no models either way and creates them on first use.
 */
package settings

import config.ConfigType
import ly.img.android.pesdk.backend.model.state.manager.SettingsList

open class SettingsListWrapper(val withDefaultAssets: Boolean) : SettingsList(ConfigType.PESDK)
