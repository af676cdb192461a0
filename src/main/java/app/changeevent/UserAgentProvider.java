/*
 * Names a no-argument Kotlin Function0 type and declares nothing further.
 */
package app.changeevent;

import kotlin.jvm.functions.Function0;

public interface UserAgentProvider extends Function0 {}
