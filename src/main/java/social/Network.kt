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
    }

    override fun toString(): String = "Network(name=$name)"
}
