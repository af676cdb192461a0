package keys;

import cache.CacheKey;

import java.security.MessageDigest;

public final class EmptySignature implements CacheKey
{
    /**
     * A single shared instance; the private constructor prevents others.
     */
    private static final EmptySignature INSTANCE = new EmptySignature();

    private EmptySignature()
    {}

    public static EmptySignature getInstance()
    {
        return INSTANCE;
    }

    /**
     * Adds no bytes, so this key leaves any digest it joins unchanged.
     */
    @Override
    public void updateDigest( MessageDigest messageDigest )
    {
        // Do nothing.
    }

    @Override
    public String toString()
    {
        return "EmptySignature";
    }
}
