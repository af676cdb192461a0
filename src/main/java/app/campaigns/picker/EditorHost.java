package app.campaigns.picker;

/**
 * Provides the editor injector.
 */
public interface EditorHost {
    /**
     * Returns an EditorInjector, the type ScopedFactoryProvider builds through createPicker.
     */
    EditorInjector getEditor();
}
