/*
 * Supplies CustomFieldsGateway instances, each built from a ContactsApi taken from a Dagger
 * Provider.
 */
package app.contacts3;

import com.melvevex.appgateway.contacts.ContactsApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScheduleProviderFactory implements Factory<CustomFieldsGateway> {
    private final Provider<ContactsApi> delegate;

    private ScheduleProviderFactory(Provider daggerProvider) {
        this.delegate = daggerProvider;
    }

    public static ScheduleProviderFactory of(Provider daggerProvider) {
        return new ScheduleProviderFactory(daggerProvider);
    }

    public static CustomFieldsGateway create(ContactsApi contactsApi) {
        return new CustomFieldsGateway(contactsApi);
    }

    @Override
    public final CustomFieldsGateway get() {
        // A new CustomFieldsGateway is produced on each call. Whether the ContactsApi is shared
        // depends only on the delegate provider's scope.
        return create(delegate.get());
    }
}
