package app.campaign

/**
 * The engagement screen's argument: the engagement information of an email activity.
 */
typealias EmailEngagementInfo = EmailActivityEngagementInfo
