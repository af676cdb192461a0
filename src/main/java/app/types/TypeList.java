package app.types;

import java.util.ArrayList;

/**
 * Only TypeVariable elements are searched or removed; any other object misses without a cast.
 */
public final class TypeList extends ArrayList<TypeVariable> implements TypeArguments {
    public TypeList(int i) {
        super(i);
    }

    @Override
    public final boolean contains(Object obj) {
        // Non-TypeVariable arguments, null included, report absent and never reach the backing
        // list.
        return obj instanceof TypeVariable ? containsItem((TypeVariable) obj) : false;
    }

    public boolean containsItem(TypeVariable typeVariable) {
        return super.contains((Object) typeVariable);
    }

    public int count() {
        return super.size();
    }

    @Override
    public final int indexOf(Object obj) {
        return obj instanceof TypeVariable ? indexOfItem((TypeVariable) obj) : -1;
    }

    public int indexOfItem(TypeVariable typeVariable) {
        return super.indexOf((Object) typeVariable);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        return obj instanceof TypeVariable ? lastIndexOfItem((TypeVariable) obj) : -1;
    }

    public int lastIndexOfItem(TypeVariable typeVariable) {
        return super.lastIndexOf((Object) typeVariable);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof TypeVariable) {
            return removeItem((TypeVariable) obj);
        }
        return false;
    }

    public boolean removeItem(TypeVariable typeVariable) {
        return super.remove((Object) typeVariable);
    }

    /**
     * size goes through count(), so overriding count changes what size reports.
     */
    @Override
    public final int size() {
        return count();
    }
}
