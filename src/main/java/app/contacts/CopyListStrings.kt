package app.contacts

import com.melvevex.toolkit.R

/**
 * Messages of a list copy: started, completed and the error are plurals of the copied contact
 * count.
 */
object CopyListStrings {
    val copyInitialized = R.plurals.copy_contacts_started
    val copyCompleted = R.plurals.copy_contacts_completed
    val copyError = R.plurals.copy_contacts_failed
}
