package injection.internal;

/**
 * Null checks used by the injection code.
 */
public abstract class Preconditions {

    /**
     * Throws IllegalStateException naming the class when a required builder value was never set.
     */
    public static void checkBuilderRequirement(Object builder, Class<?> clazz) {
        if (builder == null) {
            throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
        }
    }

    public static <T> T requireInstance(T builder) {
        // getClass throws NullPointerException on null; its result is not used.
        builder.getClass();
        return builder;
    }

    /**
     * Returns the reference, or throws a {@link NullPointerException} with the given message if it is null.
     */
    public static <T> T checkNotNull(T scopedProvider, String errorMessageTemplate) {
        if (scopedProvider == null) {
            throw new NullPointerException(errorMessageTemplate);
        }
        return scopedProvider;
    }

    /**
     * Rejects null from provider methods not marked nullable, with a fixed message.
     */
    public static <T> T checkNotNullProvision(T provision) {
        if (provision == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
        return provision;
    }
}
