/*
 * Single-method callback that takes two billing-client values, a result and a token.
 */
package billing;

public interface ResultListener {
    void onResult(com.android.billingclient.api.d_2 result, com.android.billingclient.api.c_2 token);
}
