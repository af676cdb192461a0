/*
 * Implements UpdateSsoCustomerInfoUseCase from an AuthAction and a CustomerApi, with no further
 * members.
 */
package app.auth4

import app.gateway.account.CustomerApi

class SsoCustomerInfoProvider(
    private val getSsoCustomerInfoUseCase: AuthAction,
    private val accountService: CustomerApi,
) : UpdateSsoCustomerInfoUseCase {

    companion object
}
