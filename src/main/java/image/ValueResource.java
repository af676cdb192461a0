/*
 * Wraps a non-null object as a Glide Resource whose recycle does nothing; subclasses reach the
 * value through the protected field.
 */
package image;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public abstract class ValueResource implements Resource {

    protected final Object value;

    public ValueResource(Object value) {
        // A null value throws here, so get and getResourceClass never see null.
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public void recycle() {
        // no-op
    }

    @Override
    public Class getResourceClass() {
        return this.value.getClass();
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

}
