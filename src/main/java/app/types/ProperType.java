/*
 * Member-less subtype of Symbol, taken or returned by many TypeOperations queries.
 */
package app.types;

public interface ProperType extends Symbol {
}
