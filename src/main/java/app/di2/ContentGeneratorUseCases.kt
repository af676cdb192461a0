/*
 * Groups four content-generation call factories under use-case names; each property's declared
 * type, not its name, decides which factory is injected.
 */
package app.di2

import app.telronia.ParamCallFactory
import app.telronia.ParamCallFactoryAlt
import app.telronia.RemoteCallFactory
import app.telronia.SimpleCallFactory

data class ContentGeneratorUseCases(
    val generateTextUseCase: ParamCallFactoryAlt,
    val generateEmailTextUseCase: ParamCallFactory,
    val generateEmailPreviewUseCase: SimpleCallFactory,
    val generateObriLixUseCase: RemoteCallFactory,
)
