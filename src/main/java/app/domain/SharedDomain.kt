package app.domain

import java.util.Locale

/** The shared sending domain of a mail-server key (s1, l1, d1); any other key gets the general one. */
fun resolveSharedDomain(key: String?): String =
    when (key?.lowercase(Locale.ROOT)) {
        "s1" -> "@shared1.s1mailer.example"
        "l1" -> "@shared1.l1mailer.example"
        "d1" -> "@shared1.d1mailer.example"
        else -> "@shared1.mailer.example"
    }
