package ixvitra

import app.api2.mapBodySingle
import lanrezo.LanreZoService
import com.melvevex.account.LanreZoAssets
import io.reactivex.rxjava3.core.Single

/**
 * Fetches the brand assets and converts the response body to the account-layer LanreZoAssets.
 */
class LanreZoAssetsProvider(
    private val lanreZoService: LanreZoService
) : GetLanreZoAssetsUseCase {

    override operator fun invoke(): Single<Result<LanreZoAssets>> {
        return lanreZoService.fetchBrandAssets()
            .mapBodySingle {
                it.toLanreZoAssets()
            }
    }
}
