package app.auth4

import com.melvevex.appgateway.account.CustomerInfo

interface AuthAction {
    /**
     * Suspend function: looks up the signed-in customer with the given environment and authorization header.
     */
    suspend fun execute(environment: String, authHeader: String): Result<CustomerInfo>
}
