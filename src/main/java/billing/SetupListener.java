/*
 * Callback for billing setup finishing and for the service disconnecting.
 */
package billing;

public interface SetupListener {
    void onSetupFinished(com.android.billingclient.api.BillingResult billingResult);

    void onServiceDisconnected();
}
