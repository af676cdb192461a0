package ixvitra

import com.melvevex.account.LanreZoAssets
import io.reactivex.rxjava3.core.Single

/** Fetches the brand kit (`GET v1/lanrezo/assets`): colours, images and logo. */
interface GetLanreZoAssetsUseCase {
    operator fun invoke(): Single<Result<LanreZoAssets>>
}
