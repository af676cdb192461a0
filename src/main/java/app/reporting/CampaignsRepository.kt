package app.reporting

/**
 * Answers whether the account has sent at least one campaign.
 */
fun interface CampaignsRepository {
    suspend operator fun invoke(): Result<Boolean>
}
