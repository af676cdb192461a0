/*
 * Groups remote config, the service, user agent and Moshi. The access token is a function, invoked
 * on demand rather than held as a string.
 */
package app.di2

import app.changeevent.UserAgentProvider
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import com.squareup.moshi.Moshi

data class AppConfig(
    val remoteParameters: CompositeConfigSource,
    val drasaRel: DrasaRelService,
    val userAgent: UserAgentProvider,
    val accessToken: () -> String,
    val moshi: Moshi
)
