package io.transcend.webview.models;

/**
 * Whether one SDK may run under the user's consent (SDKPurposeMap.getConsentStatus): allowed,
 * allowed through the IAB TCF string, blocked, unknown to the consent configuration, or not
 * decidable because of an error.
 */
public enum ConsentStatus {
    ALLOW,
    TCF_ALLOW,
    BLOCK,
    NO_SDK_FOUND,
    INTERNAL_ERROR
}
