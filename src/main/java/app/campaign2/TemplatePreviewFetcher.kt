package app.campaign2

import app.api2.mapBodySingle
import app.gateway.AuthoringApi
import io.reactivex.rxjava3.core.Single

/**
 * The rendered HTML of a template, shown when it is previewed before a campaign is made from it.
 * Failures come back as a failed Result, not as an error.
 */
class TemplatePreviewFetcher(private val authoringService: AuthoringApi) : IdFetcher {
    override fun fetchById(id: String): Single<Result<String>> =
        authoringService.getTemplatePreview(id).mapBodySingle { it.previewHtml }
}
