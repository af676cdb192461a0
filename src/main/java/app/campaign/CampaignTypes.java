package app.campaign;

import campaign.CampaignType;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Static groupings of CampaignType values. Each list is built once at class load, and every getter
 * returns that same object.
 */
public abstract class CampaignTypes {
    private static final List adTypes = CollectionsKt.listOf(CampaignType.GOOGLE_AD, CampaignType.FACEBOOK_INSTAGRAM_PREMIUM_AD, CampaignType.FACEBOOK_LEAD_AD);
    private static final List socialPostTypes = CollectionsKt.listOf(CampaignType.SOCIAL_POSTS);
    private static final List autoResponderTypes = CollectionsKt.listOf(CampaignType.AUTO_RESPONDER_2, CampaignType.AUTO_RESPONDER_2_1, CampaignType.ANNIVERSARY, CampaignType.BIRTHDAY, CampaignType.CONTACT_WELCOME);
    /**
     * AB_TEST and CONFIRM_CONTACTS count as email types here, so every list built from emailTypes
     * includes them too.
     */
    private static final List emailTypes = CollectionsKt.listOf(CampaignType.NEWSLETTER, CampaignType.ANNOUNCEMENT, CampaignType.PRODUCT_NEWS, CampaignType.BUSINESS_LETTER, CampaignType.CARD, CampaignType.PRESS_RELEASE, CampaignType.FLYER, CampaignType.FEEDBACK_REQUEST, CampaignType.RATINGS_AND_REVIEWS, CampaignType.EVENT_ANNOUNCEMENT, CampaignType.SIMPLE_COUPON, CampaignType.SALE_PROMOTION, CampaignType.PRODUCT_PROMOTION, CampaignType.MEMBERSHIP_DRIVE, CampaignType.FUNDRAISER, CampaignType.CUSTOM_CODE_EMAIL, CampaignType.VOLUNTEER_RECRUITING, CampaignType.CONFIRM_CONTACTS, CampaignType.AB_TEST);
    private static final List eventTypes = CollectionsKt.listOf(CampaignType.EVENT_PROMOTION_AND_MANAGEMENT);
    private static final List surveyTypes = CollectionsKt.listOf(CampaignType.SURVEY_CAMPAIGN, CampaignType.POLL, CampaignType.SURVEY_LANDING_PAGE);
    private static final List landingPageTypes = CollectionsKt.listOf(CampaignType.SIGNUP_FORM, CampaignType.CUSTOM_LANDING_PAGE, CampaignType.SHOPPABLE_PAGE);
    private static final List smsTypes = CollectionsKt.listOf(CampaignType.SMS_BULK);
    // Email, social post and SMS types joined into one list
    private static final List allTypes = CollectionsKt.plus(CollectionsKt.plus(emailTypes, socialPostTypes), smsTypes);
    /**
     * Like allTypes above, this reads lists declared earlier. Static fields initialize top to
     * bottom, so moving either above emailTypes or smsTypes would make it read null.
     */
    private static final List emailAndSmsTypes = CollectionsKt.plus(emailTypes, smsTypes);

    /**
     * Returns the shared list itself, not a copy, so every caller sees the same object.
     */
    public static final List getAllTypes() {
        return allTypes;
    }

    public static final List getEmailAndSmsTypes() {
        return emailAndSmsTypes;
    }

    public static final List getEmailTypes() {
        return emailTypes;
    }

    public static final List getEventTypes() {
        return eventTypes;
    }

    public static final List getLandingPageTypes() {
        return landingPageTypes;
    }

    public static final List getSmsTypes() {
        return smsTypes;
    }

    public static final List getSocialPostTypes() {
        return socialPostTypes;
    }
}
