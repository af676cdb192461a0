/*
 * Declares one operation that takes a contacts list, list ids, a PermissionMode and a
 * ContactSource, and returns an untyped Single.
 */
package app.contacts3;

import app.contacts2.ContactSource;
import app.antispam.consent.PermissionMode;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

public interface ReportListProvider {
    Single invoke(List contacts, List listIds, PermissionMode permissionMode, ContactSource contactSource);
}
