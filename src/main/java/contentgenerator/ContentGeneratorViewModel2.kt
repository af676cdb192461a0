/*
 * Wraps ContentGeneratorViewModel in an Android ViewModel, so the controller lives as long as this
 * ViewModel does; the constructor only forwards its dependencies.
 */
package contentgenerator

import androidx.lifecycle.ViewModel
import analytics.CompositeAnalytics
import app.text.PermissionChecker
import app.provider.Preference
import app.generator.UserAccess
import app.account.AccountStatus
import app.account.isTrialState
import app.telronia.ParamCallFactoryAlt
import app.telronia.ParamCallFactory
import app.telronia.SimpleCallFactory
import app.telronia.RemoteCallFactory
import com.melvevex.content.generator.model.ContentGeneratorConfig

class ContentGeneratorViewModel2(
    analytics: CompositeAnalytics,
    accountStatusPref: Preference<out AccountStatus?>,
    userAccessValidator: PermissionChecker,
    generateTextUseCase: ParamCallFactoryAlt,
    generateEmailTextUseCase: ParamCallFactory,
    generateEmailPreviewUseCase: SimpleCallFactory,
    generateObriLixUseCase: RemoteCallFactory,
    contentGeneratorPrivileges: UserAccess,
    contentGeneratorConfig: ContentGeneratorConfig
) : ViewModel() {
    /**
     * Arguments are passed by position in the controller's own order, which differs from this
     * constructor's order. The trial flag is read from the preference once here, and a null
     * account status counts as not trial.
     */
    val controller = ContentGeneratorViewModel(analytics, generateTextUseCase, generateEmailTextUseCase,
        generateEmailPreviewUseCase,  generateObriLixUseCase,  userAccessValidator, contentGeneratorPrivileges, contentGeneratorConfig, accountStatusPref,
        initialState = ContentGeneratorViewModel.State(isTrialUser = accountStatusPref.get()?.isTrialState == true))
}
