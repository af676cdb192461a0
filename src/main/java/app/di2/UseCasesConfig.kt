/*
 * Bundles the campaign, contact, content generator, social and library use case groups into one
 * value.
 */
package app.di2

import app.library.LibraryUseCases

data class UseCasesConfig(
    val campaignUseCases: CampaignUseCases,
    val contactUseCases: ContactUseCases,
    val contentGeneratorUseCases: ContentGeneratorUseCases,
    val socialUseCases: SocialUseCases,
    val myLibraryUseCases: LibraryUseCases
)
