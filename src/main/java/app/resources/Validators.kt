package app.resources

fun String.isEmail(): Boolean {
    val regex =
        Regex("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{1,25})+")

    return regex.matches(this)
}

// True if the string contains any of the disallowed special characters
fun String.containsInvalidChars() : Boolean {
    val invalidCharsRegex = Regex("[#%^*_+=\\[\\]{}|<>\"/&]")
    return this.contains(invalidCharsRegex)
}

// Accepts 1 to 256 characters without the disallowed special characters
fun String.isValidText(): Boolean {
    // Unlike containsInvalidChars, '/' and '&' are accepted here.
    val regex = Regex("^[^#%^*_+=\\[\\]{}|<>\"]{1,256}\$")
    return regex.matches(this)
}

fun String.isCanadianPostalCode(): Boolean {
    // Only the separating space is optional; all six characters are required.
    val regex = Regex(
        "^[ABCEGHJKLMNPRSTVXY]\\d[ABCEGHJKLMNPRSTVWXYZ] ?\\d[ABCEGHJKLMNPRSTVWXYZ]\\d\$"
    )
    return regex.matches(this)
}

fun String.isUsZipCode(): Boolean {
    val regex = Regex("^\\d{5}(-\\d{4})?$")
    return regex.matches(this)
}
