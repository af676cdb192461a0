/*
 * Glide key singleton that feeds no bytes into the disk cache digest, so it adds nothing to a
 * cache key.
 */
package keys;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key
{
    /**
     * The only instance. With the private constructor and no equals override, every reference
     * compares equal.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature()
    {}

    public static EmptySignature getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void updateDiskCacheKey( MessageDigest messageDigest )
    {
        // Do nothing.
    }

    @Override
    public String toString()
    {
        return "EmptySignature";
    }
}
