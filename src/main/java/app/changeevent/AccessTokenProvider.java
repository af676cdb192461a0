/*
 * Names a no-argument Kotlin Function0 type and adds no members of its own.
 */
package app.changeevent;

import kotlin.jvm.functions.Function0;

public interface AccessTokenProvider extends  Function0{
}
