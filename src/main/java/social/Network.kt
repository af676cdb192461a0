package social

/**
 * Any string is accepted, not only the names listed in the companion.
 */
@JvmInline
value class Network(val name: String) {

    companion object {
        val facebook: Network = Network("facebook")
        val instagramNative: Network = Network("instagramnative")
        val instagram: Network = Network("instagram")
        val twitter: Network = Network("twitter")
        val linkedin: Network = Network("linkedin")

        /** Network names compare without regard to case. */
        fun namesEqual(a: String, b: String): Boolean = a.equals(b, ignoreCase = true)

        /** Matches [namesEqual]: names differing only in case hash alike. */
        fun hashName(name: String): Int = name.lowercase().hashCode()

        fun describe(name: String): String = Network(name).toString()
    }

    override fun toString(): String = "Network(name=$name)"
}
