/*
 * Package-private callback with a no-argument action and a CustomTabsClient result.
 */
package app.resources;

import androidx.browser.customtabs.CustomTabsClient;

interface CallbackHandler {
    void onPrimaryAction();

    void onResultReceived(CustomTabsClient result);
}
