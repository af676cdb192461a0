package billing;

/**
 * Carries no settings, so every built instance is equivalent. Only the builder can create one.
 */
public final class BillingOptions {

    private BillingOptions() {
    }

    /**
     * Creates a builder for {@link BillingOptions} instances.
     *
     * @return a new builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Builder for {@link BillingOptions} instances.
     */
    public static final class Builder {
        private Builder() {
        }

        /**
         * @return a new instance.
         */
        public BillingOptions build() {
            return new BillingOptions();
        }
    }
}
