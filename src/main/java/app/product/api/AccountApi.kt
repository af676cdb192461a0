/*
 * Retrofit endpoints that return RxJava Singles wrapping the full HTTP Response. A non-2xx reply
 * therefore arrives as a normal emission, and callers must check the status code themselves.
 */
package app.product.api

import com.melvevex.appgateway.product.AccountSetting
import com.melvevex.appgateway.product.Entitlement
import com.melvevex.appgateway.product.Feature
import com.melvevex.appgateway.product.PlanDetails
import io.reactivex.rxjava3.core.Single
import network.RequestMarker
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface AccountApi {

    /**
     * This is the same path as PlanDetailsApi, but this variant carries RequestMarker and returns
     * a Single.
     */
    @RequestMarker
    @GET("v1/product/planDetails")
    fun getPlanDetails(): Single<Response<PlanDetails>>

    /**
     * Retrofit URL-encodes each path value. A slash inside one becomes part of that segment and
     * does not split the route.
     */
    @GET("v1/product/entitlements/{featureCodeOrCampaignType}/{activityCode}")
    fun getEntitlement(
        @Path("featureCodeOrCampaignType")
        featureCodeOrCampaignType: String,
        @Path("activityCode")
        activityCode: String
    ): Single<Response<Entitlement>>

    @GET("v1/settings/applications/{application}/accounts/features/{featureName}")
    fun getFeature(
        @Path("application")
        application: String,
        @Path("featureName")
        featureName: String
    ): Single<Response<Feature>>


    @GET("v1/settings/applications/{application}/accounts/settings/{settingName}")
    fun getAccountSetting(
        @Path("application")
        application: String,
        @Path("settingName")
        settingName: String,
    ): Single<Response<AccountSetting>>

}
