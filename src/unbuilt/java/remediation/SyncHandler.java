/*
 * Handler contract: canHandle tests an s_2 response, and execute takes a trailing Continuation as
 * a Kotlin suspend function does.
 */
package remediation;

import java.util.Map;

import kotlin.coroutines.Continuation;
import tw.g_2;
import uw.s_2;

public interface SyncHandler {
    boolean canHandle(s_2 response);

    Object execute(g_2 flow, s_2 response, Map parameters, Continuation continuation);
}
