/*
 * Supplies the picker's shared objects: a new subject, a privileges wrapper around the given
 * checker, and an editor injector built by its factory.
 */
package app.campaigns.picker

import io.reactivex.rxjava3.subjects.PublishSubject
import app.campaign.CampaignPrivileges
import app.text.PermissionChecker

class ContactListModule {
    fun provideSubject(): PublishSubject<Any> = PublishSubject.create()

    fun provideValidator(validator: PermissionChecker): CampaignPrivileges = CampaignPrivileges(validator)

    fun providePicker(factory: EditorInjector.Factory): EditorInjector = factory.create()
}
