/*
 * Declares the customer-record read and update, each addressed to an environment and sent with the
 * caller's Authorization header.
 */
package account

import com.melvevex.appgateway.account.CustomerInfo
import io.reactivex.rxjava3.core.Single

/** Reads and updates the signed-in customer's record (`v1/account/customer`). */
interface AccountCustomerApi {
    fun fetchCustomer(environment: String, authorization: String): Single<Result<CustomerInfo>>

    /**
     * All five customer fields are sent together, and success carries no data back.
     */
    fun updateCustomer(
        environment: String,
        authorization: String,
        firstName: String,
        lastName: String,
        organizationName: String,
        contactPhoneNumber: String,
        countryCode: String
    ): Single<Result<Unit>>
}
