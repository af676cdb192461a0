/*
 * Holds one enabled flag, which the secondary constructor takes from the checker's verdict on the
 * base AI content-generation feature.
 */
package app.generator

import app.account.AiContentGenerationFeatures
import app.text.PermissionChecker

class UserAccess(val enabled: Boolean) {
    constructor(userAccessValidator: PermissionChecker) : this(
        userAccessValidator.isAllowed(AiContentGenerationFeatures.INSTANCE.base)
    )
}
