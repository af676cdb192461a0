package app.splash

/** The launch access check against the gateway; ClientAccessRepositoryImpl answers it. */
interface ClientAccessRepository {
    suspend fun requestClientAccess(appVersion: String, osVersion: String): Result<AccessRestriction>
}
