package app.gateway.account

/** The kind of DNS record a domain key is set up with. */
enum class DomainKeyType {
    TXT_ACCOUNT,
    CNAME_ACCOUNT,
    TXT_GLOBAL,
    CC_SUBDOMAIN_ACCOUNT,
    CC_SUBDOMAIN_CNAME_ACCOUNT,
}
