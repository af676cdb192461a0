/*
 * Defines the account destinations as a serializable sealed hierarchy in which each subclass
 * carries its own arguments. kotlinx.serialization tags each subclass with its @SerialName string
 * as the polymorphic type discriminator, so changing one of those strings stops values encoded
 * under the old name from decoding. Each subclass compares, hashes and prints by its constructor
 * values, as a data class would.
 */
package app.di4

import com.melvevex.toolkit.account.plans.PlansAndFeaturesSegment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.melvevex.toolkit.account.AccountScreen")
sealed class AccountScreen {
    @Serializable
    @SerialName("com.melvevex.toolkit.account.AccountScreen.Details")
    class Details(val legacyUI: Boolean = true) : AccountScreen() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Details) return false

            if (legacyUI != other.legacyUI) return false

            return true
        }

        override fun hashCode(): Int {
            var result = legacyUI.hashCode()
            return result
        }

        override fun toString(): String {
            return "Details(legacyUI=$legacyUI)"
        }
    }
    @Serializable
    @SerialName("com.melvevex.toolkit.account.AccountScreen.ChangePassword")
    class ChangePassword(val userName: String, val userEmail: String) : AccountScreen() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ChangePassword) return false
            if (userName != other.userName) return false
            if (userEmail != other.userEmail) return false
            return true
        }

        override fun hashCode(): Int {
            // Both strings are combined with the multiplier 31, so instances that are equal by
            // name and email always hash equally.
            var result = userName.hashCode()
            result = 31 * result + userEmail.hashCode()
            return result
        }

        override fun toString(): String {
            return "ChangePassword(userName=$userName, userEmail=$userEmail)"
        }
    }

    @Serializable
    @SerialName("com.melvevex.toolkit.account.AccountScreen.Settings")
    class Settings(val showPlansAndFeaturesSegment: PlansAndFeaturesSegment? = null) : AccountScreen() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Settings) return false
            if (showPlansAndFeaturesSegment != other.showPlansAndFeaturesSegment) return false
            return true
        }

        override fun hashCode(): Int {
            // A null segment hashes to 0, so Settings() and Settings(null) are equal and hash
            // alike.
            return showPlansAndFeaturesSegment?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Settings(showPlansAndFeaturesSegment=$showPlansAndFeaturesSegment)"
        }
    }
}
