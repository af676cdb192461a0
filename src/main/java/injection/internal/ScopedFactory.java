package injection.internal;

import javax.inject.Provider;

/**
 * Marker subtype of Provider with no members of its own.
 */
public interface ScopedFactory extends Provider {
}
