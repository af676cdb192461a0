/*
 * Builds a Renderer from a Glide DataSource and a matte flag.
 */
package app.provider2;

import com.bumptech.glide.load.DataSource;

public interface Factory {
    Renderer create(DataSource layer, boolean matteData);
}
