package app.compose

/**
 * Canadian provinces and territories by their two-letter code; NONE is no choice.
 */
enum class CanadianProvince(val code: String) {
    NONE(""),
    AB("AB"),
    BC("BC"),
    MB("MB"),
    NB("NB"),
    NL("NL"),
    NS("NS"),
    NT("NT"),
    NU("NU"),
    ON("ON"),
    PE("PE"),
    QC("QC"),
    SK("SK"),
    YT("YT");
}
