package app.resources;

import v.CallbackResult;

/**
 * Package-private, so only code in app.resources can implement or reference it.
 */
interface CallbackHandler {
    void onPrimaryAction();

    void onResultReceived(CallbackResult result);
}
