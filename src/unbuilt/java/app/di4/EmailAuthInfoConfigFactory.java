/*
 * Supplies an EmailAuthInfoConfig built by AppModule.instance.provideEmailAuthInfoConfig from the
 * CompositeConfigSource that sourceProvider yields.
 */
package app.di4;

import app.config.CompositeConfigSource;

import com.melvevex.dmarc.EmailAuthInfoConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class EmailAuthInfoConfigFactory implements Factory {
    private final Provider sourceProvider;

    private EmailAuthInfoConfigFactory(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static EmailAuthInfoConfigFactory create(Provider sourceProvider) {
        return new EmailAuthInfoConfigFactory(sourceProvider);
    }

    public static EmailAuthInfoConfig provideConfig(CompositeConfigSource source) {
        // The module is asked again on every get call, and a null config throws a
        // NullPointerException via checkNotNullFromProvides.
        return (EmailAuthInfoConfig) Preconditions.checkNotNullFromProvides(AppModule.instance.provideEmailAuthInfoConfig(source));
    }

    @Override
    public EmailAuthInfoConfig get() {
        return provideConfig((CompositeConfigSource) this.sourceProvider.get());
    }
}
