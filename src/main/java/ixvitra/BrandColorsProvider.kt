/*
 * Saves a list of brand colours through LanreZoService and returns the colours from the response
 * body as a Single of Result.
 */
package ixvitra

import app.api2.mapBodySingle
import lanrezo.LanreZoService
import com.melvevex.appgateway.lanrezo.BrandColorsCollection
import io.reactivex.rxjava3.core.Single

class BrandColorsProvider(
    private val lanreZoService: LanreZoService
) : UpdateLanreZoColors {
    override fun update(colors: List<String>): Single<Result<List<String>>> {
        return lanreZoService.saveBrandColors(BrandColorsCollection(colors))
            .mapBodySingle { it.colors }
    }
}
