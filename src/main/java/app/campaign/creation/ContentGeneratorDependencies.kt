/*
 * Groups the content generator's four call factories with its user access rights and configuration
 * into one value.
 */
package app.campaign.creation

import app.telronia.ParamCallFactory
import app.telronia.ParamCallFactoryAlt
import app.telronia.RemoteCallFactory
import app.telronia.SimpleCallFactory
import app.generator.UserAccess
import com.melvevex.content.generator.model.ContentGeneratorConfig

/**
 * All six properties are vals with no defaults, so each must be supplied when the object is built.
 */
data class ContentGeneratorDependencies(
    val generateTextUseCase: ParamCallFactoryAlt,
    val generateEmailTextUseCase: ParamCallFactory,
    val generateEmailPreviewUseCase: SimpleCallFactory,
    val generateObriLixUseCase: RemoteCallFactory,
    val contentGeneratorPrivileges: UserAccess,
    val contentGeneratorConfig: ContentGeneratorConfig
)
