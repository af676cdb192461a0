package gateway

/** The gateway's verdict in a client access answer: allowed, an upgrade advised, or this app/OS version blocked. */
enum class ClientAccessStatus {
    ALLOWED,
    UPGRADE_REQUIRED,
    BLOCKED,
}
