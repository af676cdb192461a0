package icon

/** An icon a campaign channel may show in place of its drawable; no channel in this commit sets one. */
interface CampaignIcon
