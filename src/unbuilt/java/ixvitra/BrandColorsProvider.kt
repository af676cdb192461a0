package ixvitra

import app.api2.mapBodySingle
import lanrezo.LanreZoService
import com.melvevex.appgateway.lanrezo.BrandColorsCollection
import io.reactivex.Single

class BrandColorsProvider(
    private val lanreZoService: LanreZoService
) : BrandColorsUseCase {
    /**
     * Sends the whole list as one collection and emits the colors from the response body.
     */
    override fun saveColors(colors: List<String>): Single<List<String>> {
        return lanreZoService.saveBrandColors(BrandColorsCollection(colors))
            .mapBodySingle { it.colors }
    }
}
