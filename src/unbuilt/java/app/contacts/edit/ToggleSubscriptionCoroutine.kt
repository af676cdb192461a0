package app.contacts.edit

import u2.a7_2

internal suspend fun toggleSubscriptionCoroutine(isSubscribed: Boolean, injector: a7_2) {
    // true calls p() and false calls m(); exactly one of them runs per call.
    when (isSubscribed) {
        true -> injector.p()
        false -> injector.m()
    }
}
