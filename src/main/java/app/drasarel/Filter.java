/*
 * A predicate that tests a DrasaRelService.FeatureResolvers value for a match.
 */
package app.drasarel;

public interface Filter {
    boolean matches(DrasaRelService.FeatureResolvers resolvers);
}
