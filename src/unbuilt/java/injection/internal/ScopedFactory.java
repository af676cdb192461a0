package injection.internal;

import f00.a_2;

/**
 * Marker subtype of a_2 with no members of its own.
 */
public interface ScopedFactory extends a_2 {
}
