/*
 * Supplies ContactImportGateway instances, each built around a ContactsApi supplied by a Dagger
 * Provider.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ExportProviderFactory implements Factory<ContactImportGateway> {
    private final Provider<ContactsApi> delegate;

    private ExportProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static ExportProviderFactory of(Provider daggerProvider) {
        return new ExportProviderFactory(daggerProvider);
    }

    public static ContactImportGateway create(ContactsApi contactsApi) {
        return new ContactImportGateway(contactsApi);
    }

    @Override
    public final ContactImportGateway get() {
        // The delegate is asked on each call, and a new ContactImportGateway is returned every
        // time, with nothing held between calls.
        return create(delegate.get());
    }
}
