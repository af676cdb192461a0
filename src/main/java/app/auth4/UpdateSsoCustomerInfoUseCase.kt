package app.auth4

/**
 * Updates the customer details of a user who signed in with Google or Apple (SsoCustomerInfoProvider);
 * the sign-in flow only carries it.
 */
interface UpdateSsoCustomerInfoUseCase
