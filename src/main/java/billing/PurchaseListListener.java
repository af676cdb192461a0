/*
 * Callback that receives a billing result and a raw list of purchases.
 */
package billing;

import java.util.List;

public interface PurchaseListListener {
    void onPurchasesResponse(com.android.billingclient.api.BillingResult result, List purchaseList);
}
