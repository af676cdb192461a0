/*
 * Each constant returns its own IconSet resource id as its description through the Described
 * interface.
 */
package contentgenerator

import app.contentunavailable.Described
import app.generator.IconSet

enum class CampaignContentType : Described {
    EMAIL {
        override fun getDescription(): Int {
            return IconSet.email_description
        }
    },
    TEXT {
        override fun getDescription(): Int {
            return IconSet.text_description
        }
    }
}
