/*
 * Suspend-style action that takes an Android Context, a SocialProvider, authorizationArgs and a
 * string map. As with Kotlin suspend functions, the Object return is either a result or the
 * suspension marker.
 */
package app.auth4;

import android.content.Context;
import app.auth.SocialProvider;
import java.util.Map;
import kotlin.coroutines.Continuation;

public interface ContextAction {
    Object execute(Context context,
                   SocialProvider socialProvider,
                   String authorizationArgs,
                   Map<String,String> tokenRequestedCallback,
                   Continuation continuation
    );

}
