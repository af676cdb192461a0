/*
 * Turns a configuration JSON object into a claims source, based on its "active" boolean. An active
 * source wraps a provider built by ClaimsProviderFactory and delegates parsing to it; an inactive
 * one is the NoClaims singleton.
 */
package claims

import app.shortcut.Configuration
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean

/**
 * Describes where claims are sourced from.
 */
sealed class ClaimsSource(val active: Boolean)
{
  class ProvidedClaims(
    private val claimsProvider: ClaimsProvider
  ) : ClaimsSource(true), ClaimsProvider
  {
    override fun <T> parse(deserializationStrategy: DeserializationStrategy<T>): T
    {
      return claimsProvider.parse(deserializationStrategy)
    }
  }

  object NoClaims : ClaimsSource(false)

  companion object Factory {
    fun JsonObject.parse(configuration: Configuration): ClaimsSource {
      // A missing "active" key fails the cast, and a non-boolean value fails the boolean read, so
      // both throw.
      val activeClaimsSource = (this["active"] as JsonPrimitive).boolean
      return if (activeClaimsSource) {
        // The provider is built only for active sources and receives the whole JSON object.
        val claimsProvider = ClaimsProviderFactory.create(configuration, this)
        ProvidedClaims(claimsProvider)
      } else {
        NoClaims
      }

    }
  }

}
