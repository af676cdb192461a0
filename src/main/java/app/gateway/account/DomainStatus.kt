package app.gateway.account

/** Result of a DNS or DMARC check of a sending domain. */
enum class DomainStatus {
    VALID,
    INVALID,
}
