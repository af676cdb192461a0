/*
 * Suspend-style action that takes flow and idxResponse values; its Object return follows Kotlin
 * suspend conventions.
 */
package app.auth4;

import kotlin.coroutines.Continuation;
import tw.g_2;
import uw.s_2;

public interface ServiceAction {
    Object execute(g_2 flow, s_2 idxResponse, Continuation continuation);
}
