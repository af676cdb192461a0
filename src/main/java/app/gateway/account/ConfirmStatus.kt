package app.gateway.account

/** Whether the account owner has confirmed an email address (the gateway's `confirmStatus`). */
enum class ConfirmStatus {
    CONFIRMED,
    UNCONFIRMED,
}
