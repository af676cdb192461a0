/*
 * Serializable singleton with no fields, encoded only by its fixed serial name.
 */
package app.campaigns.create

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.melvevex.campaigns.create.AccountSettings")
object AccountSettings
