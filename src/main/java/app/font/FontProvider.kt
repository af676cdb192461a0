/*
 * Describes a downloadable-font provider by its content authority, package and certificate array
 * resource; GoogleFonts is the only variant.
 */
package app.font

import androidx.annotation.ArrayRes
import app.design.ResIdHolder

sealed class FontProvider(
    val authority: String,
    val packageName: String,
    @ArrayRes val certificatesResId: Int,
) {
    // Built-in default.
    object GoogleFonts : FontProvider(
        authority = "com.google.android.gms.fonts",
        packageName = "com.google.android.gms",
        certificatesResId = ResIdHolder.layoutId,
    )
}
