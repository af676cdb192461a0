/*
 * Converts values between the app-gateway types under com.melvevex and the app's own account,
 * campaign, template and tracking types, in both directions. Status and tracking-type enums are
 * mapped name for name in when expressions with no else branch, so each mapping and its inverse
 * must gain any new constant together. The CustomerEmail domain checks each derive one boolean
 * from domainKeyInfo and are combined by toAccountEmail. Campaign activities go out through
 * toApiActivity, which uses toApiCampaignStatus, and come back through toActivityRecord, which
 * uses toCampaignStatus. Every function is stateless and builds a fresh object from its receiver.
 */
package app.api

import app.account.AccountStatus
import app.gateway.account.DomainFeatureState
import app.gateway.account.DomainKeyType
import app.gateway.account.DomainStatus
import app.social.ActivityStatus
import app.social.ObriLixActivity2 as CampaignActivityRecord
import campaign.CampaignStatus
import campaign.content.EmailActivityResendSchedule2 as CampaignResendSchedule
import campaign.content.ObriLixPreview as CampaignPreview
import campaign.content.Template as TemplateData
import campaign.content.TemplateTags as TemplateTagData
import campaign.content.TrackingActivityData
import com.melvevex.account.AccountEmail
import com.melvevex.account.AccountInfo
import com.melvevex.appgateway.account.CustomerEmail
import com.melvevex.appgateway.account.CustomerInfo
import com.melvevex.appgateway.authoring.Template
import com.melvevex.appgateway.authoring.TemplateTags
import com.melvevex.appgateway.emails.EmailActivityResendSchedule
import com.melvevex.appgateway.emails.ObriLix
import com.melvevex.appgateway.emails.ObriLixActivity
import com.melvevex.appgateway.emails.ObriLixPreview
import com.melvevex.appgateway.emails.PhysicalAddress
import com.melvevex.appgateway.product.PlanDetails
import com.melvevex.appgateway.reporting.TrackingActivity
import java.util.Date

/**
 * A null domainKeyInfo gives false, so an email with no key info never counts as an account-domain
 * email in toAccountEmail.
 */
internal fun CustomerEmail.isAccountDomainType():Boolean {
//    Checking if the domain key type is CNAME_ACCOUNT or TXT_ACCOUNT
    val keyInfo = this.domainKeyInfo
    // Copying domainKeyInfo into a local reads it once and lets the null check smart-cast it for
    // both type comparisons.
    if (keyInfo != null)
        return (keyInfo.type == DomainKeyType.CNAME_ACCOUNT || keyInfo.type == DomainKeyType.TXT_ACCOUNT)
    else
        return false
}

/**
 * Needs all four checks to hold. For example, dmarcStatus INVALID with a passing DNS check gives
 * false here but true from isDomainInvalid.
 */
internal fun CustomerEmail.isDomainVerified():Boolean {
    val keyInfo = this.domainKeyInfo
    // The == true comparison also accepts a nullable flag, and null counts as not passing.
    return (keyInfo != null && keyInfo.dmarcStatus != null && keyInfo.dmarcStatus != DomainStatus.INVALID && keyInfo.isPassingDnsCheck == true)
}

/**
 * Only an explicit INVALID counts. A missing key info or a null dmarcStatus gives false, so an
 * email can be neither verified nor invalid.
 */
internal fun CustomerEmail.isDomainInvalid():Boolean {
    val keyInfo = this.domainKeyInfo
    return (keyInfo != null && keyInfo.dmarcStatus == DomainStatus.INVALID)
}

/**
 * Reads only the feature state and ignores the DMARC and DNS results, so a domain can be enabled
 * while isDomainVerified is false.
 */
internal fun CustomerEmail.isDomainEnabled():Boolean{
    val keyInfo = this.domainKeyInfo
    return (keyInfo != null && keyInfo.status == DomainFeatureState.ENABLED)
}

/**
 * Matches one-letter status codes exactly and case-sensitively. "T" gives Trial carrying
 * trialExpirationDate. Any other code, including lowercase "t", gives Unknown. Only Trial keeps
 * the expiration date.
 */
internal fun PlanDetails.toPlanType(): AccountStatus {
    return when(status){
        "T" -> AccountStatus.Trial(trialExpirationDate)
        "C" -> AccountStatus.Cancelled
        "E" -> AccountStatus.TrialEnded
        "O" -> AccountStatus.Open
        else -> AccountStatus.Unknown
    }
}
/**
 * Positional arguments: the delay in minutes comes first and the subject second, in the
 * EmailActivityResendSchedule constructor's order.
 */
internal fun CampaignResendSchedule.toResendSchedule(): EmailActivityResendSchedule {
    return EmailActivityResendSchedule(delayMinutes,resendSubject)
}

/**
 * Used by toApiActivity. toCampaignStatus is the inverse, so a change to one side's constants
 * needs both functions updated.
 */
internal fun ActivityStatus.toApiCampaignStatus():ObriLix.Status{
    return when (this) {
        ActivityStatus.DRAFT -> ObriLix.Status.DRAFT
        ActivityStatus.STAGED -> ObriLix.Status.STAGED
        ActivityStatus.SCHEDULED -> ObriLix.Status.SCHEDULED
        ActivityStatus.EXECUTING -> ObriLix.Status.EXECUTING
        ActivityStatus.ACTIVE -> ObriLix.Status.ACTIVE
        ActivityStatus.PAUSED -> ObriLix.Status.PAUSED
        ActivityStatus.SUSPENDED -> ObriLix.Status.SUSPENDED
        ActivityStatus.REMOVED -> ObriLix.Status.REMOVED
        ActivityStatus.DONE -> ObriLix.Status.DONE
        ActivityStatus.ERROR -> ObriLix.Status.ERROR
        ActivityStatus.INITIALIZING -> ObriLix.Status.INITIALIZING
        ActivityStatus.PLACEHOLDER -> ObriLix.Status.PLACEHOLDER
    }
}

/**
 * Of the record's dates only lastSentDate goes out, and segment ids become Longs in their original
 * order. Getting a record back through toActivityRecord therefore needs the scheduled date, resend
 * date and sent count passed in again.
 */
internal fun CampaignActivityRecord.toApiActivity():ObriLixActivity{

    // The arguments are positional, so their order must follow the ObriLixActivity
    // constructor. The footer address object is always built, even when every footer field is
    // null.
    return ObriLixActivity(
        campaignActivityId,
        campaignId,
        role,
        subject,
        currentStatus.toApiCampaignStatus(),
        formatType,
        fromName,
        fromEmail,
        replyToEmail,
        contactListIds,
        segmentIds.map { it.toLong() },
        preheader,
        documentId,
        templateId,
        permalinkUrl,
        PhysicalAddress(footerAddressLine1,footerAddressLine2,footerAddressLine3,footerCity,footerStateCode,footerStateName,footerCountryCode,footerPostalCode,footerOrganizationName),
        lastSentDate
    )
}

/**
 * Maps all 22 tracking types by identical name. toTrackingType is the exact inverse, so adding a
 * type means editing both functions and both enums.
 */
internal fun TrackingActivityData.TrackingActivityType.toApiTrackingType():TrackingActivity.TrackingActivityType{
    return when(this){
        TrackingActivityData.TrackingActivityType.AB_DONATED -> TrackingActivity.TrackingActivityType.AB_DONATED
        TrackingActivityData.TrackingActivityType.BOUNCES -> TrackingActivity.TrackingActivityType.BOUNCES
        TrackingActivityData.TrackingActivityType.CLICKS -> TrackingActivity.TrackingActivityType.CLICKS
        TrackingActivityData.TrackingActivityType.CP_CLAIM -> TrackingActivity.TrackingActivityType.CP_CLAIM
        TrackingActivityData.TrackingActivityType.CP_REDEEM -> TrackingActivity.TrackingActivityType.CP_REDEEM
        TrackingActivityData.TrackingActivityType.DID_NOT_OPENS -> TrackingActivity.TrackingActivityType.DID_NOT_OPENS
        TrackingActivityData.TrackingActivityType.ECOMM_ORDER -> TrackingActivity.TrackingActivityType.ECOMM_ORDER
        TrackingActivityData.TrackingActivityType.FORWARDS -> TrackingActivity.TrackingActivityType.FORWARDS
        TrackingActivityData.TrackingActivityType.OPENS -> TrackingActivity.TrackingActivityType.OPENS
        TrackingActivityData.TrackingActivityType.PROXY_OPENS -> TrackingActivity.TrackingActivityType.PROXY_OPENS
        TrackingActivityData.TrackingActivityType.CONFIRMED_OPENS -> TrackingActivity.TrackingActivityType.CONFIRMED_OPENS
        TrackingActivityData.TrackingActivityType.UNIQUE_PROXY_OPENS -> TrackingActivity.TrackingActivityType.UNIQUE_PROXY_OPENS
        TrackingActivityData.TrackingActivityType.UNIQUE_CONFIRMED_OPENS -> TrackingActivity.TrackingActivityType.UNIQUE_CONFIRMED_OPENS
        TrackingActivityData.TrackingActivityType.OPTOUTS -> TrackingActivity.TrackingActivityType.OPTOUTS
        TrackingActivityData.TrackingActivityType.P_CONTACT_ADD -> TrackingActivity.TrackingActivityType.P_CONTACT_ADD
        TrackingActivityData.TrackingActivityType.P_CONTACT_CLICK -> TrackingActivity.TrackingActivityType.P_CONTACT_CLICK
        TrackingActivityData.TrackingActivityType.P_CONTACT_OPEN -> TrackingActivity.TrackingActivityType.P_CONTACT_OPEN
        TrackingActivityData.TrackingActivityType.P_CONTACT_UPDATE -> TrackingActivity.TrackingActivityType.P_CONTACT_UPDATE
        TrackingActivityData.TrackingActivityType.SENDS -> TrackingActivity.TrackingActivityType.SENDS
        TrackingActivityData.TrackingActivityType.UNIQUE_OPENS -> TrackingActivity.TrackingActivityType.UNIQUE_OPENS
        TrackingActivityData.TrackingActivityType.V_DECLIN -> TrackingActivity.TrackingActivityType.V_DECLIN
        TrackingActivityData.TrackingActivityType.V_REGIST -> TrackingActivity.TrackingActivityType.V_REGIST
    }
}
/**
 * Targets campaign.CampaignStatus, whereas toCampaignStatus targets ActivityStatus from the same
 * ObriLix.Status. The two must be kept in step when a status is added.
 */
internal fun ObriLix.Status.toLocalCampaignStatus():CampaignStatus{
    return when(this) {
        ObriLix.Status.DRAFT -> CampaignStatus.DRAFT
        ObriLix.Status.STAGED -> CampaignStatus.STAGED
        ObriLix.Status.SCHEDULED -> CampaignStatus.SCHEDULED
        ObriLix.Status.EXECUTING -> CampaignStatus.EXECUTING
        ObriLix.Status.ACTIVE -> CampaignStatus.ACTIVE
        ObriLix.Status.PAUSED -> CampaignStatus.PAUSED
        ObriLix.Status.SUSPENDED -> CampaignStatus.SUSPENDED
        ObriLix.Status.REMOVED -> CampaignStatus.REMOVED
        ObriLix.Status.DONE -> CampaignStatus.DONE
        ObriLix.Status.ERROR -> CampaignStatus.ERROR
        ObriLix.Status.INITIALIZING -> CampaignStatus.INITIALIZING
        ObriLix.Status.PLACEHOLDER -> CampaignStatus.PLACEHOLDER
    }
}

/**
 * Copies the seven preview fields positionally, so the argument order must follow the
 * CampaignPreview constructor.
 */
internal fun ObriLixPreview.toCampaignPreview():CampaignPreview{
    return CampaignPreview(
        campaignActivityId,
        subject,
        fromName,
        fromEmail,
        replyToEmail,
        previewHtmlContent,
        previewTextContent
    )
}

/**
 * Fourteen positional arguments in the TemplateData constructor's order. Tags are converted one at
 * a time through toTemplateTagData, keeping their order, and an empty tag list stays empty.
 */
internal fun Template.toTemplateData(): TemplateData {
    return TemplateData(this.id,this.name,this.title, this.description,this.subject,this.thumbnailUri,this.canonicalName,this.authoringSystem ,this.tags.map {  it.toTemplateTagData()},this.trackingName,this.markupUri,
        this.previewUri,this.createdAt,this.industryCode)
}

/**
 * Only the tag name is carried over.
 */
internal fun TemplateTags.toTemplateTagData(): TemplateTagData {
    return TemplateTagData(this.name)

}

/**
 * Inverse of toApiTrackingType. Every gateway type maps to the local constant of the same name.
 */
internal fun TrackingActivity.TrackingActivityType.toTrackingType(): TrackingActivityData.TrackingActivityType{
    return when(this){
        TrackingActivity.TrackingActivityType.AB_DONATED -> TrackingActivityData.TrackingActivityType.AB_DONATED
        TrackingActivity.TrackingActivityType.BOUNCES -> TrackingActivityData.TrackingActivityType.BOUNCES
        TrackingActivity.TrackingActivityType.CLICKS -> TrackingActivityData.TrackingActivityType.CLICKS
        TrackingActivity.TrackingActivityType.CP_CLAIM -> TrackingActivityData.TrackingActivityType.CP_CLAIM
        TrackingActivity.TrackingActivityType.CP_REDEEM -> TrackingActivityData.TrackingActivityType.CP_REDEEM
        TrackingActivity.TrackingActivityType.DID_NOT_OPENS -> TrackingActivityData.TrackingActivityType.DID_NOT_OPENS
        TrackingActivity.TrackingActivityType.ECOMM_ORDER ->TrackingActivityData.TrackingActivityType.ECOMM_ORDER
        TrackingActivity.TrackingActivityType.FORWARDS -> TrackingActivityData.TrackingActivityType.FORWARDS
        TrackingActivity.TrackingActivityType.OPENS -> TrackingActivityData.TrackingActivityType.OPENS
        TrackingActivity.TrackingActivityType.PROXY_OPENS -> TrackingActivityData.TrackingActivityType.PROXY_OPENS
        TrackingActivity.TrackingActivityType.UNIQUE_PROXY_OPENS -> TrackingActivityData.TrackingActivityType.UNIQUE_PROXY_OPENS
        TrackingActivity.TrackingActivityType.CONFIRMED_OPENS -> TrackingActivityData.TrackingActivityType.CONFIRMED_OPENS
        TrackingActivity.TrackingActivityType.UNIQUE_CONFIRMED_OPENS -> TrackingActivityData.TrackingActivityType.UNIQUE_CONFIRMED_OPENS
        TrackingActivity.TrackingActivityType.OPTOUTS -> TrackingActivityData.TrackingActivityType.OPTOUTS
        TrackingActivity.TrackingActivityType.P_CONTACT_ADD -> TrackingActivityData.TrackingActivityType.P_CONTACT_ADD
        TrackingActivity.TrackingActivityType.P_CONTACT_CLICK -> TrackingActivityData.TrackingActivityType.P_CONTACT_CLICK
        TrackingActivity.TrackingActivityType.P_CONTACT_OPEN -> TrackingActivityData.TrackingActivityType.P_CONTACT_OPEN
        TrackingActivity.TrackingActivityType.P_CONTACT_UPDATE -> TrackingActivityData.TrackingActivityType.P_CONTACT_UPDATE
        TrackingActivity.TrackingActivityType.SENDS -> TrackingActivityData.TrackingActivityType.SENDS
        TrackingActivity.TrackingActivityType.UNIQUE_OPENS -> TrackingActivityData.TrackingActivityType.UNIQUE_OPENS
        TrackingActivity.TrackingActivityType.V_DECLIN -> TrackingActivityData.TrackingActivityType.V_DECLIN
        TrackingActivity.TrackingActivityType.V_REGIST -> TrackingActivityData.TrackingActivityType.V_REGIST
    }
}

/**
 * The eleven arguments are positional. The four domain flags come from the helpers above, and a
 * missing key info or domain yields an empty domain string rather than null.
 */
internal fun CustomerEmail.toAccountEmail(): AccountEmail {
    return AccountEmail(this.emailId, this.emailAddress, this.confirmStatus, this.confirmSourceType, this.isDomainVerified(), this.roles, this.fromEmailAddress, this.domainKeyInfo?.domain?:"",this.isDomainEnabled(),this.isAccountDomainType(), this.isDomainInvalid())
}

/**
 * Named arguments make order irrelevant here. Organization, first and last names turn null into
 * empty text, while the address, contact email, logo URL and codes stay nullable. The customer id
 * becomes accountId, and businessType and createdOn are read from the nested demographics and
 * audit objects.
 */
internal fun CustomerInfo.toAccountInfo(): AccountInfo {
    return AccountInfo(
        physicalAddress = this.physicalAddress?.toAccountAddress(),
        organizationName = this.organizationName.orEmpty(),
        contactEmail = this.contactEmail,
        companyLogo = this.companyLogo?.url,
        firstName = this.firstName.orEmpty(),
        lastName = this.lastName.orEmpty(),
        stateCode = this.stateCode,
        countryCode = this.countryCode,
        canadianAntiSpamLevel = this.canadianAntiSpamLevel,
        accountId = this.customerId,
        partnerId = this.partnerId,
        businessType = this.demographics.businessType,
        accountCreatedOn = this.audit.createdOn
    )
}

/**
 * The local address constructor takes city and region fields first and the three address lines
 * last, a different order from the footer PhysicalAddress built in toApiActivity. The gateway
 * organization field has no slot here.
 */
internal fun com.melvevex.appgateway.account.PhysicalAddress.toAccountAddress(): com.melvevex.account.PhysicalAddress {
    return com.melvevex.account.PhysicalAddress(
        this.city,
        this.stateCode,
        this.stateName,
        this.countryCode,
        this.postalCode,
        this.addressLine1,
        this.addressLine2,
        this.addressLine3
    )
}


/**
 * Like the other enum mappings, this is exhaustive with no else, so a new ObriLix.Status
 * constant must be added here and in toLocalCampaignStatus.
 */
internal fun ObriLix.Status.toCampaignStatus(): ActivityStatus {
    // Used by toActivityRecord to set the record's status, reversing toApiCampaignStatus constant
    // for constant.
    return when (this) {
        ObriLix.Status.DRAFT -> ActivityStatus.DRAFT
        ObriLix.Status.STAGED -> ActivityStatus.STAGED
        ObriLix.Status.SCHEDULED -> ActivityStatus.SCHEDULED
        ObriLix.Status.EXECUTING -> ActivityStatus.EXECUTING
        ObriLix.Status.ACTIVE -> ActivityStatus.ACTIVE
        ObriLix.Status.PAUSED -> ActivityStatus.PAUSED
        ObriLix.Status.SUSPENDED -> ActivityStatus.SUSPENDED
        ObriLix.Status.REMOVED -> ActivityStatus.REMOVED
        ObriLix.Status.DONE -> ActivityStatus.DONE
        ObriLix.Status.ERROR -> ActivityStatus.ERROR
        ObriLix.Status.INITIALIZING -> ActivityStatus.INITIALIZING
        ObriLix.Status.PLACEHOLDER -> ActivityStatus.PLACEHOLDER
    }
}

/**
 * The gateway activity carries none of the scheduled date, resend date or sent count, so the
 * caller supplies them. With no arguments they default to null, null and 0. Nullable subject,
 * sender and reply-to fields become empty text, and segment ids become strings.
 */
internal fun ObriLixActivity.toActivityRecord(scheduledDate: Date? = null, lastSentDate: Date? = null, resendDate: Date? = null, campaignSentCount: Int = 0): CampaignActivityRecord {
    // Arguments are positional and must follow the record constructor, where postal code comes
    // before country code. That is the reverse of the footer order in toApiActivity. A null
    // physicalAddressInFooter makes all nine footer fields null, while defaultScheduleDate passes
    // through unchanged.
    return CampaignActivityRecord(
        campaignActivityId,
        campaignId,
        role,
        currentStatus.toCampaignStatus(),
        formatType,
        scheduledDate,
        lastSentDate,
        subject.orEmpty(),
        fromName.orEmpty(),
        fromEmail.orEmpty(),
        replyToEmail.orEmpty(),
        contactListIds,
        segmentIds.map { it.toString() },
        documentId,
        templateId,
        preHeader,
        permalinkUrl,
        physicalAddressInFooter?.addressLine1,
        physicalAddressInFooter?.addressLine2,
        physicalAddressInFooter?.addressLine3,
        physicalAddressInFooter?.city,
        physicalAddressInFooter?.stateCode,
        physicalAddressInFooter?.stateName,
        physicalAddressInFooter?.postalCode,
        physicalAddressInFooter?.countryCode,
        physicalAddressInFooter?.organizationName,
        defaultScheduleDate,
        resendDate,
        campaignSentCount
    )
}
