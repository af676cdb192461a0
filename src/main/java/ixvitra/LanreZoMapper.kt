/*
 * Converts network-layer brand asset types into the account-layer LanreZo types field by field.
 * Images are mapped one by one in their original order, colours pass through unchanged, and a
 * missing logo stays null.
 */
package ixvitra

import com.melvevex.account.LanreZoAssets
import com.melvevex.account.LanreZoImage
import com.melvevex.account.LanreZoLogo
import com.melvevex.appgateway.lanrezo.BrandAssets
import com.melvevex.appgateway.lanrezo.BrandImage
import com.melvevex.appgateway.lanrezo.BrandLogo

fun BrandAssets.toLanreZoAssets(): LanreZoAssets {
    return LanreZoAssets(
        colors = colors,
        images = images.map { it.toDomain() },
        logo = logo?.toDomain()
    )
}

fun BrandImage.toDomain(): LanreZoImage {
    return LanreZoImage(
        id = id,
        url = url,
        filename = filename
    )
}

fun BrandLogo.toDomain(): LanreZoLogo {
    return LanreZoLogo(
        url = url,
        externalUrl = externalUrl,
        internalId = internalId
    )
}
