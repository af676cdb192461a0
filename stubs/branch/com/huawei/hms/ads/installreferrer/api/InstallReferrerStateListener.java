/*
 * Stand-in for the callback type of Huawei's install-referrer library (com.huawei.hms:ads-installreferrer, not served
 * here), which the Branch SDK names. Branch uses that library only when its client class is present, and it is not,
 * but the JVM (unlike Android's runtime) verifies Branch's Huawei store class when an activity resumes and needs
 * this type to exist.
 */
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
