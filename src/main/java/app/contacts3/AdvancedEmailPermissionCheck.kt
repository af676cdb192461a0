/*
 * Adapts a Boolean lambda to BooleanSupplier, calling it afresh on each invoke.
 */
package app.contacts3

class AdvancedEmailPermissionCheck(
    private val hasAdvancedEmailPermissions: () -> Boolean
) : BooleanSupplier {
    override fun invoke(): Boolean = hasAdvancedEmailPermissions()
}
