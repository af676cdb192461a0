package app.campaign.details

/** A tap on one item of a details list (CampaignMetrics names it; the first commit lacks it). */
typealias ItemClickCallback<T> = (item: T) -> Unit
