package components

/** The width the email preview is drawn at. */
enum class PreviewType { MOBILE, DESKTOP }
