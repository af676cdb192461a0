package beldeto.api

import com.melvevex.appgateway.beldeto.IndustryAverages
import u80.x_2
import z80.f_2

/**
 * Takes no parameters, so every call requests the same fixed path.
 */
interface IndustryAveragesApi {
    @f_2("v1/beldeto/industry/industryaverages")
    suspend fun fetchIndustryAverages(): x_2<IndustryAverages>
}
