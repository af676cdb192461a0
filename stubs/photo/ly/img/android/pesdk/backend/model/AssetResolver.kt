/*
 * Stands in for the img.ly SDK's AssetResolver (not in the first commit): what finds a temporary
 * asset again after the editor is recreated. Only the type the assets carry.
 */
package ly.img.android.pesdk.backend.model

import android.os.Parcelable

interface AssetResolver<T> : Parcelable
