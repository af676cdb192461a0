package app.splash

/**
 * The launch access check of the splash router: asks the gateway (`POST v1/rise/access/client`)
 * whether this app and OS version may be used by the signed-in account.
 */
class CheckClientAccessUseCase(private val repository: ClientAccessRepository) {
    suspend fun checkAccess(osVersion: String, appVersion: String): Result<AccessRestriction> =
        repository.requestClientAccess(appVersion, osVersion)
}
