package app.social3

import android.app.Application

/**
 * The social posts' store that `social3.SocialCampaignsModule` provides from the application; the
 * first commit does not hold it and nothing reads a member of it: it keeps the application it is
 * made from.
 */
class SocialPostStore(val application: Application)
