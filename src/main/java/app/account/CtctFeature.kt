package app.account

/** A remote-configuration switch, read under [key]. */
class CtctFeature(val key: String) {
    companion object {
        val dmarcOverlays = CtctFeature("dmarc_overlays_enabled")
        val dmarcBanner = CtctFeature("dmarc_banner_enabled")
    }
}
