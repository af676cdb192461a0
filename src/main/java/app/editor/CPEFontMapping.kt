/*
 * Pairs one font id and label with its web and device families.
 */
package app.editor

import com.melvevex.newton.editor.FontPreset

data class CPEFontMapping(
    val id: String,
    val displayName: String,
    val webFamily: String,
    val deviceFamily: FontPreset,
)
