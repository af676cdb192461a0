package app.accountdetails

/** Longest text, in characters, the account details fields accept. */
object CharacterLimits {
    const val LENGTH_EIGHTY = 80
}
