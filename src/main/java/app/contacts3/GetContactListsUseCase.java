/*
 * Yields contact lists as a stream, filtered by a list of strings and a flag; the static helper
 * supplies the defaults, null and false, before it delegates to filter.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

public interface GetContactListsUseCase {
    // Applies the default for each argument whose bit is set in the mask
    static Observable filterWithDefaults(GetContactListsUseCase contactFilter, List list, boolean enabled, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
        }
        // For example, mask 2 keeps list and passes false, and mask 3 passes null and false.
        return contactFilter.filter((mask & 1) != 0 ? null : list, (mask & 2) != 0 ? false : enabled);
    }

    Observable<List<ContactList>> filter(List<String> list, boolean enabled);
}
