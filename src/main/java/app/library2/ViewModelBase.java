/*
 * Empty abstract base class; subclasses inherit no state or behaviour from it.
 */
package app.library2;

public abstract class ViewModelBase {
}
