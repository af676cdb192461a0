package app.campaigns.picker

import app.campaign.CampaignPrivileges
import app.text.PermissionChecker

class ContactListModule {
    fun provideSubject(): a00.b_2 = a00.b_2.f1()

    /**
     * Privilege checks are delegated to the given PermissionChecker.
     */
    fun provideValidator(validator: PermissionChecker): CampaignPrivileges = CampaignPrivileges(validator)

    /**
     * A new injector is created on each call.
     */
    fun providePicker(factory: EditorInjector.Factory): EditorInjector = factory.create()
}
