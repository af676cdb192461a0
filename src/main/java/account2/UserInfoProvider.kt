package account2

import com.melvevex.account.BasicUserInfo
import io.reactivex.rxjava3.core.Single

/** Loads the signed-in user's name, language and role (the home screen's greeting) and keeps them. */
interface UserInfoProvider {
    operator fun invoke(): Single<Result<BasicUserInfo>>
}
