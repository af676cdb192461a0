package app.account.sync

import app.account.ContactManagementFeatures
import app.account.ContactsSegmentationFeatures
import app.account.AiContentGenerationFeatures
import app.account.AiEmailGeneratorFeatures
import app.account.EngagementSegmentsFeatures
import app.account.FacebookPostFeatures
import app.account.FeaturePermission
import app.account.InstagramPostFeatures
import app.account.LinkedInPostFeatures
import app.account.ReportingDrillDownFeatures
import app.account.ResendNonOpenersFeatures
import app.account.ShortFormVideoFeatures
import app.account.StandardCampaignFeatures
import app.gateway.account.DomainKeyType
import app.gateway.account.DomainStatus
import com.melvevex.appgateway.account.DomainKey

/** The known feature sources, in a fixed order. */
val knownSources: List<FeaturePermission> = listOf(
    // Contacts
    ContactManagementFeatures.INSTANCE.contacts,

    // Social posts
    FacebookPostFeatures.INSTANCE.create,
    FacebookPostFeatures.INSTANCE.schedule,
    InstagramPostFeatures.INSTANCE.create,
    InstagramPostFeatures.INSTANCE.schedule,
    LinkedInPostFeatures.INSTANCE.create,
    LinkedInPostFeatures.INSTANCE.schedule,

    // Email campaigns
    StandardCampaignFeatures.INSTANCE.schedule,
    StandardCampaignFeatures.INSTANCE.send,
    StandardCampaignFeatures.INSTANCE.advanced,

    // Reporting
    ReportingDrillDownFeatures.INSTANCE.base,

    // Resend to Non-Openers
    ResendNonOpenersFeatures.INSTANCE.base,
    ResendNonOpenersFeatures.INSTANCE.schedule,

    // Contact segmentation
    ContactsSegmentationFeatures.INSTANCE.base,
    ContactsSegmentationFeatures.INSTANCE.advanced,

    // Engagement segments
    EngagementSegmentsFeatures.INSTANCE.base,

    // AI content generation
    AiContentGenerationFeatures.INSTANCE.base,
    AiEmailGeneratorFeatures.INSTANCE.base,

    // Short-form video
    ShortFormVideoFeatures.INSTANCE.base
)

/**
 * Account verification covers both TXT and CNAME account keys; every check below tests membership
 * in these sets, so a type added to a set is picked up everywhere.
 */
private val accountVerificationTypes = setOf(DomainKeyType.TXT_ACCOUNT, DomainKeyType.CNAME_ACCOUNT)
private val globalTxtTypes = setOf(DomainKeyType.TXT_GLOBAL)
private val ccSubdomainTypes = setOf(DomainKeyType.CC_SUBDOMAIN_ACCOUNT)

/**
 * Determines the [GroupLevel] for a user based on their domain keys.
 *
 * @param allDomains       list of domain keys associated with the user
 * @param isCCEnabled      whether a CC_SUBDOMAIN_ACCOUNT domain alone is enough for [GroupLevel.Group0]
 * @return the [GroupLevel] representing the user's domain configuration
 */
fun groupDomains(
    allDomains: List<DomainKey>,
    isCCEnabled: Boolean
): GroupLevel {
    val hasAccountVerification = allDomains.any { it.type in accountVerificationTypes }

    val hasGlobalTxt = allDomains.any { it.type in globalTxtTypes }

    val hasCCSubdomain = allDomains.any { it.type in ccSubdomainTypes }

    // A valid account domain needs a DMARC status that is present and not INVALID. DNS passing is
    // not required here; it only chooses between Group3 and Group0 below.
    val hasValidAccountDomain = allDomains.any {
        it.type in accountVerificationTypes &&
                it.dmarcStatus != null &&
                isValidKeyType(it)
    }

    // Unlike account domains, a valid global TXT domain must also pass the DNS check.
    val hasValidGlobalTxtDomain = allDomains.any {
        it.type in globalTxtTypes &&
                it.dmarcStatus != null &&
                isValidKeyType(it) &&
                it.isPassingDnsCheck
    }
    // The first matching branch wins, so a CC_SUBDOMAIN_CNAME_ACCOUNT key gives Group0 even when
    // every other key is invalid.
    return when {
        // A CC_SUBDOMAIN_CNAME_ACCOUNT domain is always enough for Group0
        allDomains.any { it.type == DomainKeyType.CC_SUBDOMAIN_CNAME_ACCOUNT } -> GroupLevel.Group0

        // A CC_SUBDOMAIN_ACCOUNT domain counts for Group0 only when the caller enables it
        hasCCSubdomain && isCCEnabled -> GroupLevel.Group0

        // Valid account domain: Group3 only if one of them fails the DNS check and no valid global TXT domain exists
        hasValidAccountDomain -> {
            // Example: one valid account key failing DNS and no valid global TXT key gives Group3.
            // Adding a valid TXT_GLOBAL key that passes DNS turns it into Group0.
            if (allDomains.any {
                    it.type in accountVerificationTypes &&
                            it.dmarcStatus != null &&
                            isValidKeyType(it) &&
                            !it.isPassingDnsCheck
                } && !hasValidGlobalTxtDomain
            ) GroupLevel.Group3 else GroupLevel.Group0
        }

        // Valid TXT_GLOBAL domain together with account domains gets level 1
        hasValidGlobalTxtDomain && hasAccountVerification -> GroupLevel.Group1

        // Valid TXT_GLOBAL domain without account domains
        hasValidGlobalTxtDomain -> {
            GroupLevel.Group0
        }

        // CC_SUBDOMAIN_ACCOUNT domain without the caller's flag
        hasCCSubdomain -> GroupLevel.Group2

        // Only Account domains
        hasAccountVerification -> {
            GroupLevel.Group1
        }

        // Only TXT_GLOBAL domains: any valid one means Group3
        hasGlobalTxt -> {
            // Only INVALID is excluded here, so a TXT_GLOBAL key with a null status or a failing
            // DNS check still gives Group3. Group1 results only when every one is INVALID.
            if (allDomains.any { it.type in globalTxtTypes && isValidKeyType(it) }) {
                GroupLevel.Group3
            } else GroupLevel.Group1
        }

        // No domains at all
        else -> {
            // An empty list ends up here.
            GroupLevel.Group3
        }
    }
}

/**
 * A null dmarcStatus passes this check, so callers that need a status must test for null
 * separately.
 */
private fun isValidKeyType(domainKey: DomainKey) = domainKey.dmarcStatus != DomainStatus.INVALID
