/*
 * Holds one credential's origin and provider details, where every field may be null.
 */
package app.identity

data class UserCredentialInfo(
    val type: AccountOrigin?,
    val providerName: String?,
    val providerId: Int?,
    val name: String?,
) {
    /**
     * The text is labelled UserCredentialType rather than with the class name.
     */
    override fun toString(): String =
        "UserCredentialType(type=$type, providerName=$providerName, providerId=$providerId, name=$name)"
}
