package components

/** A contact the email preview can be shown as; selected ones are named in "Previewing as". */
data class PreviewRecipient(val contact: Contact, val selected: Boolean = false) {
    data class Contact(val name: String, val email: String?)
}
