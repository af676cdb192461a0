package app.campaign2

import app.api.toTemplateData
import app.api2.mapBodySingle as handleResponse
import app.gateway.AuthoringApi
import app.util2.RetryWithBackoffSingle
import com.melvevex.appgateway.authoring.DocumentPackages
import com.melvevex.appgateway.authoring.Template
import campaign.content.Template as TemplateData
import io.reactivex.rxjava3.core.Single

class TemplatesUseCase(
    private val authoringService: AuthoringApi
) : ResultSupplier {

    /**
     * Templates are gathered in order: the "CPE-All" base group, then partner, then account. If no
     * "CPE-All" group exists, that group adds nothing. Only templates of authoring system 9 and no "feedback"
     * tag are kept. distinct() keeps the first copy, so duplicates hold their earliest position.
     */
    override operator fun invoke(): Single<Result<List<TemplateData>>> {
        return authoringService.getTemplatePackages()
            .handleResponse { pkg: DocumentPackages ->
                val templates = mutableListOf<Template>()

                // Add CPE-All templates
                pkg.baseTemplates
                    .firstOrNull { it.name == "CPE-All" }
                    ?.let { templates.addAll(it.templates) }

                // Add partner templates
                templates.addAll(pkg.partnerTemplates.flatMap { it.templates })

                // Add account templates
                templates.addAll(pkg.accountTemplates.flatMap { it.templates })

                // Filter and convert to TemplateData
            templates.filter { template ->
                template.authoringSystem == 9 &&
                        template.tags.none { it.name == "feedback" }
            }.distinct().map { it.toTemplateData() }
            }
            .onErrorReturn { Result.failure(it) }
            .retryWhen(RetryWithBackoffSingle(1, 300))
    }
}
