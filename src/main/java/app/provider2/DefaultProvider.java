/*
 * Supplies one shared Renderer. The static factory returns the same DefaultProvider instance for
 * any data source and matte flag, so callers never receive a fresh object.
 */
package app.provider2;

import com.bumptech.glide.load.DataSource;

public class DefaultProvider implements Renderer {
    static final DefaultProvider instance = new DefaultProvider();
    private static final Factory factory = new DefaultFactory();

    public static Factory getFactory() {
        return factory;
    }

    public static class DefaultFactory implements Factory {
        @Override // app.provider2.Factory
        public Renderer create(DataSource layer, boolean matteData) {
            return DefaultProvider.instance;
        }
    }
}
