package app.contacts

import com.melvevex.toolkit.R

/**
 * Messages of a list copy: started and completed are plurals of the copied contact count, the
 * error is one string.
 */
object CopyListStrings {
    val copyInitialized = R.plurals.copy_contacts_started
    val copyCompleted = R.plurals.copy_contacts_completed
    val copyError = R.string.copy_contacts_failed
}
