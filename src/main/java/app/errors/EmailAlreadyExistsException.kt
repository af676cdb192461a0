package app.errors

/** The gateway refused a sign-up because an account with that email address already exists. */
class EmailAlreadyExistsException(message: String? = null) : Exception(message)
