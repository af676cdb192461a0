/*
 * Glide cache key that wraps any non-null object. Equality and hash delegate to that object, and
 * the bytes of its toString() in Key.CHARSET feed the disk cache digest.
 */
package keys;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

import com.bumptech.glide.util.Preconditions;

public final class ObjectKey implements Key
{
    private final Object object;

    /**
     * @param object The object to use as an id.
     */
    public ObjectKey( Object object )
    {
        this.object = Preconditions.checkNotNull( object );
    }

    @Override
    public void updateDiskCacheKey( MessageDigest messageDigest )
    {
        // Two objects with the same toString() give the same disk key, even when equals() tells
        // them apart.
        messageDigest.update( object.toString().getBytes( Key.CHARSET ) );
    }

    @Override
    public boolean equals( Object o )
    {
        if( o instanceof ObjectKey )
        {
            ObjectKey other = (ObjectKey) o;
            return object.equals( other.object );
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return object.hashCode();
    }

    @Override
    public String toString()
    {
        return "ObjectKey{" + "object=" + object + "}";
    }
}
