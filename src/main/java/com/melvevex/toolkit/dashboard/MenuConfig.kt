package com.melvevex.toolkit.dashboard

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Dashboard menu configuration, read from the bundled menuConfig.json asset.
 */
@JsonClass(generateAdapter = true)
@Parcelize
data class MenuConfig(
    val showNewFeatureBadges: List<String> = emptyList(),
) : Parcelable {
    /**
     * This empty companion gives extension functions a MenuConfig.Companion receiver.
     */
    companion object
}
