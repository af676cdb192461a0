package app.guide

/** A screen showing guide flyouts that its host can hide while something covers them. */
interface FlyoutHost {
    fun setFlyoutHidden(hideFlyout: Boolean)

    fun restoreFlyout()
}
