package app.gateway.account

/** How an email address was confirmed (the gateway's `confirmSourceType`). */
enum class ConfirmSourceType {
    INBOX,
    NON_INBOX,
}
