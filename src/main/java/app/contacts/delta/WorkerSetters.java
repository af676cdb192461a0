/*
 * Static helpers write a ValueProvider and a DateRangeQuery straight into fields of a
 * GetContactsDeltaWorker; each call overwrites the prior value, and a null instance throws
 * NullPointerException.
 */
package app.contacts.delta;

import app.contacts3.DateRangeQuery;

import app.ui.core.ValueProvider;

import com.melvevex.contacts.appwidgets.contacts.delta.GetContactsDeltaWorker;

public abstract class WorkerSetters {
    public static void setAuthenticateLastAccount(GetContactsDeltaWorker instance, ValueProvider authenticateLastAccount) {
        instance.authenticateLastAccount = authenticateLastAccount;
    }

    public static void setGetNetAddedContacts(GetContactsDeltaWorker instance, DateRangeQuery getNetAddedContacts) {
        instance.getNetAddedContacts = getNetAddedContacts;
    }
}
