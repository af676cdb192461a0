package app.imagecache;

import java.io.File;

import imaging.Modifier;

/**
 * Builds image cache keys from a file's path, optionally including its last modified time.
 */
public final class FileKeyGenerator implements CacheKeyer
{
    /** when true, it appends the last modified timestamp in addition to the path */
    private final boolean includeTimestamp;
    /**
     * @param includeTimestamp Whether to append date last modified as part of the key
     */
    public FileKeyGenerator( boolean includeTimestamp )
    {
        this.includeTimestamp = includeTimestamp;
    }

    /**
     * Callers must pass a File, since any other type fails the cast. The modifier plays no part in
     * the key.
     */
    @Override
    public String key( Object object, Modifier modifier )
    {
        return buildKey( (File) object, modifier );
    }

    /**
     * Builds a key from the given file path and, if enabled, its last modified stamp
     *
     * @param file The domain object
     * @return The cache key for the domain object
     */
    public String buildKey( final File file, Modifier modifier )
    {
        // With timestamps on, "a.png" last modified at 1234 gives "a.png:1234", so editing the
        // file changes its key.
        if( includeTimestamp )
        {
            return file.getPath() + ":" + file.lastModified();
        }
        return file.getPath();
    }
}
