/*
 * ArrayList of TypeVariable that also serves as TypeArguments. Each Object-typed lookup or removal
 * first checks that the element is a TypeVariable and reports absent for anything else, including
 * null (false or -1), before delegating to a typed ...Item method that uses ArrayList's own logic.
 */
package app.types;

import java.util.ArrayList;

public final class TypeList extends ArrayList<TypeVariable> implements TypeArguments {
    public TypeList(int initialCapacity) {
        super(initialCapacity);
    }

    @Override
    public final boolean contains(Object element) {
        return element instanceof TypeVariable ? containsItem((TypeVariable) element) : false;
    }

    public boolean containsItem(TypeVariable typeVariable) {
        // The super call is needed here: calling contains would go back through the override and
        // recurse without end.
        return super.contains(typeVariable);
    }

    /**
     * Reads ArrayList's size through super, because size() is overridden to call count and would
     * otherwise loop forever.
     */
    public int count() {
        return super.size();
    }

    @Override
    public final int indexOf(Object element) {
        return element instanceof TypeVariable ? indexOfItem((TypeVariable) element) : -1;
    }

    public int indexOfItem(TypeVariable typeVariable) {
        return super.indexOf(typeVariable);
    }

    @Override
    public final int lastIndexOf(Object element) {
        return element instanceof TypeVariable ? lastIndexOfItem((TypeVariable) element) : -1;
    }

    public int lastIndexOfItem(TypeVariable typeVariable) {
        return super.lastIndexOf(typeVariable);
    }

    /**
     * Only remove(Object) is overridden, so remove(int) still removes by position.
     */
    @Override
    public final boolean remove(Object element) {
        if (element instanceof TypeVariable) {
            return removeItem((TypeVariable) element);
        }
        return false;
    }

    public boolean removeItem(TypeVariable typeVariable) {
        return super.remove(typeVariable);
    }

    @Override
    public final int size() {
        return count();
    }
}
