/*
 * Bundles the campaign-creation use cases into one immutable value, so a caller can pass a single
 * object instead of nine separate dependencies.
 */
package app.campaign.creation

import app.campaign2.IdFetcher
import app.campaign2.KeyFetcher
import app.campaign2.MapSupplier
import app.campaign2.ResultSupplier
import app.campaign2.SearchByNameQuery
import app.library.LibraryUseCases
import app.social3.SocialPostUseCases
import app.social3.SocialProfileUseCases
import app.social3.SocialVideoUseCases

/**
 * As a data class, two bundles are equal when every property is equal, and copy() can replace one
 * use case while keeping the rest.
 */
data class CampaignUseCases(
    val getCPETemplates: ResultSupplier,
    val getTemplatePreview: IdFetcher,
    val campaignWithNameExists: KeyFetcher,
    val createObriLix: SearchByNameQuery,
    val getIndustryCategoriesUseCase: MapSupplier,
    val socialPostUseCases: SocialPostUseCases,
    val socialProfileUseCases: SocialProfileUseCases,
    val socialVideoUseCases: SocialVideoUseCases,
    val myLibraryUseCases: LibraryUseCases
)
