/*
 * Supplies ActivityGateway instances, each built around a ContactsApi from a Dagger Provider.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TemplateProviderFactory implements Factory<ActivityGateway> {
    private final Provider<ContactsApi> delegate;

    private TemplateProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static TemplateProviderFactory of(Provider daggerProvider) {
        return new TemplateProviderFactory(daggerProvider);
    }

    public static ActivityGateway create(ContactsApi contactsApi) {
        return new ActivityGateway(contactsApi);
    }

    @Override
    public final ActivityGateway get() {
        // Each call resolves the ContactsApi and returns a new ActivityGateway, so no instance is
        // kept here.
        return create(delegate.get());
    }
}
