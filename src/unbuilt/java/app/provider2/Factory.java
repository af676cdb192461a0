package app.provider2;

import layer.Layer;

/**
 * Creates the Renderer to use for the given layer.
 */
public interface Factory {
    Renderer create(Layer layer, boolean matteData);
}
