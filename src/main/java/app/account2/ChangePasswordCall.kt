package app.account2

import com.melvevex.appgateway.account.ChangePassword
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

/** Sends a password change (`POST v1/account/users/credentials/changePassword`). */
interface ChangePasswordCall {
    fun changePassword(payload: ChangePassword): Single<Response<Void>>
}
