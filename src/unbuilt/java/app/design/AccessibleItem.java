/*
 * Item that exposes an id, a title and a content description for accessibility.
 */
package app.design;

public interface AccessibleItem {
    String getContentDescription();

    String getId();

    String getTitle();
}
