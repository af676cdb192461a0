/*
 * Contract with a suspending-style invoke and a five-argument variant, plus a static bridge that
 * fills in the boolean when a caller omits it.
 */
package app.contacts3;

import app.contacts2.ContactSortField;
import app.contacts2.ContactStatus;
import app.api2.ItemList;

import kotlin.coroutines.Continuation;

public interface DefaultArgsFunction {
    Object invoke(String value, boolean option, Continuation continuation);

    Object invokeWithDefaults(ItemList itemList, ContactStatus contactStatus, ContactSortField contactSortField, int count, Continuation continuation);

    // Default-argument bridge for invoke: bit 2 of the mask means the flag was omitted and defaults to true
    static Object invoke$default(DefaultArgsFunction instance, String value, boolean option, Continuation continuation, int mask, Object superCall) {
        // A non-null superCall means the call came through a super invocation, which this bridge
        // rejects by throwing.
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: invoke");
        }
        // Only mask bit value 2 is checked. With mask 2, option becomes true whatever was passed;
        // with mask 0 the caller's option is kept. Value is always passed through.
        if ((mask & 2) != 0) {
            option = true;
        }
        return instance.invoke(value, option, continuation);
    }
}
