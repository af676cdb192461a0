package app.di2

import app.changeevent.ResultThunk
import app.config.CompositeConfigSource
import app.drasarel.DrasaRelService
import com.squareup.moshi.Moshi

/**
 * accessToken is a function, so the token is read each time it is invoked, not fixed at
 * construction.
 */
data class AppConfig(
    val remoteParameters: CompositeConfigSource,
    val drasaRel: DrasaRelService,
    val userAgent: ResultThunk,
    val accessToken: () -> String,
    val moshi: Moshi
)
