package app.layout;

import java.util.List;

/**
 * Interface for style map operations
 */
public interface StyleMap {

    /**
     * Set a property in the style
     */
    void setProperty(String propertyText, String setToValue);

    /**
     * Remove a property from the style
     */
    void removeProperty(String property);

    /**
     * Get all properties in the style
     */
    List getProperties();
}
