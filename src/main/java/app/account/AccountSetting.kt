/*
 * Identifies a per-application setting by an application name and a setting name, joined into a
 * hyphenated key. Equality and hashing compare both names, so settings can serve as map keys or
 * set members, and the companion holds the known settings as shared instances.
 */
package app.account

class AccountSetting(val application: String, val setting: String) {

    /**
     * Built once at construction; application "myaccount" with setting "x" gives "myaccount-x".
     */
    val key: String = "$application-$setting"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountSetting) return false

        if (application != other.application) return false
        if (setting != other.setting) return false

        return true
    }

    override fun hashCode(): Int {
        var result = application.hashCode()
        result = 31 * result + setting.hashCode()
        return result
    }

    override fun toString(): String {
        return "CTCTSetting(application=$application, setting=$setting)"
    }

    companion object {

        val emailAuthFlowCcsendDefaultChanged = AccountSetting("myaccount", "email_auth_flow_ccsend_default_changed")
        val suppressEmailAuthDialogs = AccountSetting("distui", "suppress_email_auth_dialogs")

    }

}
