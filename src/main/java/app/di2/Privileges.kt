package app.di2

import app.campaign.CampaignPrivileges
import app.text.PermissionChecker
import app.generator.UserAccess
import com.melvevex.content.generator.model.ContentGeneratorConfig

/**
 * Contains various components and configurations related to user privileges.
 *
 * @property contentGeneratorPrivileges The user's privileges related to content generation features.
 * @property campaignPrivileges The user's privileges related to campaign features.
 * @property userAccessValidator An instance of [PermissionChecker] used for validating user access.
 * @property contentGeneratorConfig Configuration for the content generator.
 */
data class Privileges(
    val contentGeneratorPrivileges: UserAccess,
    val campaignPrivileges: CampaignPrivileges,
    val userAccessValidator: PermissionChecker,
    val contentGeneratorConfig: ContentGeneratorConfig
)
