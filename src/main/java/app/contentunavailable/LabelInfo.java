/*
 * Accessors for a label, a text, and two boxed Integer values that may be null.
 */
package app.contentunavailable;

public interface LabelInfo {
    String getLabel();

    Integer getAmount();

    String getText();

    Integer getCount();
}
