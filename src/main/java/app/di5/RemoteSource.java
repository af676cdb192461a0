/*
 * Suspending fetch by type string, plus a direct fetch from an UpgradeAction and a language code
 * that takes no Continuation.
 */
package app.di5;

import account.plans.UpgradeAction;
import kotlin.coroutines.Continuation;

public interface RemoteSource {
    Object fetch(String type, Continuation<? super Object> continuation);

    Object fetchWith(UpgradeAction upgradeAction, String languageCode);
}
