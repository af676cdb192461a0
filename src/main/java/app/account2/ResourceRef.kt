package app.account2

/** The marker supertype `AccountPrefsHolder` names; it declares nothing. */
interface ResourceRef
