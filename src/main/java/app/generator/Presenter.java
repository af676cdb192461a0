/*
 * Presenter type with a nested Factory whose create() supplies one.
 */
package app.generator;

public interface Presenter {

    interface Factory {
        Presenter create();
    }
}
