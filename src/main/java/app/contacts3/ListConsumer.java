/*
 * Declares a sink that takes ContactList items plus a replaceExisting flag and returns nothing.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactList;
import java.util.List;

public interface ListConsumer {
    void saveContactLists(List<ContactList> contactLists, boolean replaceExisting);
}
