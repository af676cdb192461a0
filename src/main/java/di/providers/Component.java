package di.providers;

/**
 * ComponentProvider creates this through LibraryModule from a Component.Factory.
 */
public interface Component {
    /**
     * Factory for {@link Component}.
     */
    interface Factory {
        Component create();
    }
}
