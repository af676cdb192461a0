/*
 * Retrofit endpoints for brand assets: saving colors returns the stored collection, fetching
 * returns assets; Response lets callers inspect HTTP status instead of failing the Single.
 */
package lanrezo

import com.melvevex.appgateway.lanrezo.BrandAssets
import com.melvevex.appgateway.lanrezo.BrandColorsCollection
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import io.reactivex.rxjava3.core.Single

interface LanreZoService {
    @PUT("v1/lanrezo/assets/colors")
    fun saveBrandColors(
        @Body brandColors: BrandColorsCollection,
    ): Single<Response<BrandColorsCollection>>

    @GET("v1/lanrezo/assets")
    fun fetchBrandAssets(): Single<Response<BrandAssets>>
}
