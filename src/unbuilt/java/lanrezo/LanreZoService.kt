package lanrezo

import com.melvevex.appgateway.lanrezo.BrandAssets
import com.melvevex.appgateway.lanrezo.BrandColorsCollection
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import xy.t_2

/**
 * Paths are relative to the Retrofit base URL.
 */
interface LanreZoService {
    /**
     * Sends the whole colour collection and gets the stored collection back.
     */
    @PUT("v1/lanrezo/assets/colors")
    fun saveBrandColors(
        @Body brandColors: BrandColorsCollection,
    ): t_2<Response<BrandColorsCollection>>

    @GET("v1/lanrezo/assets")
    fun fetchBrandAssets(): t_2<Response<BrandAssets>>
}
