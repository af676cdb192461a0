/*
 * Declares member injection for GetContactsCountWorker and GetContactsDeltaWorker, plus a nested
 * Factory whose create returns an injector.
 */
package app.contacts;

import com.melvevex.contacts.appwidgets.contacts.count.GetContactsCountWorker;
import com.melvevex.contacts.appwidgets.contacts.delta.GetContactsDeltaWorker;

public interface WorkerInjector {

    void injectCountWorker(GetContactsCountWorker worker);

    void injectDeltaWorker(GetContactsDeltaWorker worker);

    public interface Factory {

        WorkerInjector create();

    }

}
