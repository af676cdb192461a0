/*
 * Declares a parcelable source that resolves a settings key to a nullable entry.
 */
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Parcelable

import unnamed.SettingsEntry
import unnamed.SettingsKey

interface IDocumentSettings : Parcelable {
    fun resolveSettings(key: SettingsKey): SettingsEntry?
}
