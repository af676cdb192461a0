package callback

/** Told once when the work it was handed to has finished (signup's CallbackAdapter calls it on dispose). */
fun interface OnCompleteCallback {
    fun onComplete()
}
