/*
 * Lists contact actions, each tagged with a private numeric code, with Unknown set at 1000.
 */
package app.account

enum class ContactAction(private val code: Int) {

    ImportContacts(1),
    DeleteContactList(2),
    CopyContacts(3),
    Unknown(1000);

    companion object
}
