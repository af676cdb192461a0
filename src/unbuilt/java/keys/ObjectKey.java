package keys;

import cache.CacheKey;

import java.security.MessageDigest;

import util.NullChecks;

public final class ObjectKey implements CacheKey
{
    private final Object object;

    /**
     * @param object The object to use as an id.
     */
    public ObjectKey( Object object )
    {
        // The object must not be null, because every method below dereferences it.
        this.object = NullChecks.checkNotNull( object );
    }

    @Override
    public void updateDigest( MessageDigest messageDigest )
    {
        // The digest comes from toString while equality uses equals. Objects whose toString output
        // matches produce identical digests even when they are not equal.
        messageDigest.update( object.toString().getBytes( CacheKey.CHARSET ) );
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
