package app.social3

import android.app.Application

/**
 * The social campaigns' repository that `social3.SocialCampaignsModule` provides from the
 * application; the first commit does not hold it and nothing reads a member of it: it keeps the
 * application it is made from.
 */
class SocialCampaignRepository(val application: Application)
