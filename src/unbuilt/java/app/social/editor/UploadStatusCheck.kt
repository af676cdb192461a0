package app.social.editor

import l3.MutableBooleanState

/**
 * The flag is reset before onSuccess; onFailure leaves it unchanged.
 */
internal suspend fun UploadStatusCheck(onSuccess: () -> Unit, onFailure: () -> Unit, state: MutableBooleanState) {
    if (state.readFlagPublic()) {
        state.setFlagPublicSixth(false)
        onSuccess()
    } else {
        onFailure()
    }
}
