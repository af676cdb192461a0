/*
 * Concrete subclass with no members, which EmptyBase.getInstance creates as its shared instance.
 */
package io.table;

public final class EmptyImpl extends EmptyBase {
}
