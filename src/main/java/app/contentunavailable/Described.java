/*
 * Single accessor returning an int description; implementers choose its meaning.
 */
package app.contentunavailable;

public interface Described {
    int getDescription();
}
