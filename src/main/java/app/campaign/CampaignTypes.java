/*
 * Groups campaign types into fixed lists by channel and builds two combined lists from them. All
 * lists are created once, in declaration order, when the class loads. The public lists are
 * reachable both as fields and through getters that return the same list object. Membership in a
 * list is what callers can test to tell a type's channel.
 */
package app.campaign;

import campaign.CampaignType;

import kotlin.collections.CollectionsKt;

import java.util.List;

public abstract class CampaignTypes {
    private static final List adTypes = CollectionsKt.listOf(CampaignType.GOOGLE_AD, CampaignType.FACEBOOK_INSTAGRAM_PREMIUM_AD, CampaignType.FACEBOOK_LEAD_AD);
    public static final List<CampaignType> socialPostTypes = CollectionsKt.listOf(CampaignType.SOCIAL_POSTS);
    /**
     * No type appears in more than one of these base lists, so the combined lists below hold no
     * duplicates.
     */
    private static final List autoResponderTypes = CollectionsKt.listOf(CampaignType.AUTO_RESPONDER_2, CampaignType.AUTO_RESPONDER_2_1, CampaignType.ANNIVERSARY, CampaignType.BIRTHDAY, CampaignType.CONTACT_WELCOME);
    /**
     * Holds 19 email types, which makes email the largest group.
     */
    public static final List<CampaignType> emailTypes = CollectionsKt.listOf(CampaignType.NEWSLETTER, CampaignType.ANNOUNCEMENT, CampaignType.PRODUCT_NEWS, CampaignType.BUSINESS_LETTER, CampaignType.CARD, CampaignType.PRESS_RELEASE, CampaignType.FLYER, CampaignType.FEEDBACK_REQUEST, CampaignType.RATINGS_AND_REVIEWS, CampaignType.EVENT_ANNOUNCEMENT, CampaignType.SIMPLE_COUPON, CampaignType.SALE_PROMOTION, CampaignType.PRODUCT_PROMOTION, CampaignType.MEMBERSHIP_DRIVE, CampaignType.FUNDRAISER, CampaignType.CUSTOM_CODE_EMAIL, CampaignType.VOLUNTEER_RECRUITING, CampaignType.CONFIRM_CONTACTS, CampaignType.AB_TEST);
    public static final List<CampaignType> eventTypes = CollectionsKt.listOf(CampaignType.EVENT_PROMOTION_AND_MANAGEMENT);
    private static final List surveyTypes = CollectionsKt.listOf(CampaignType.SURVEY_CAMPAIGN, CampaignType.POLL, CampaignType.SURVEY_LANDING_PAGE);
    public static final List<CampaignType> landingPageTypes = CollectionsKt.listOf(CampaignType.SIGNUP_FORM, CampaignType.CUSTOM_LANDING_PAGE, CampaignType.SHOPPABLE_PAGE);
    public static final List<CampaignType> smsTypes = CollectionsKt.listOf(CampaignType.SMS_BULK);
    // Email, social post and SMS types joined into one list
    public static final List<CampaignType> allTypes = CollectionsKt.plus(CollectionsKt.plus(emailTypes, socialPostTypes), smsTypes);
    /**
     * Joins the 19 email types and the 1 SMS type into 20 entries, with email first. Like
     * allTypes, whose 21 entries run email, then social post, then SMS, it must stay declared
     * below the lists it joins, because Java rejects a forward reference by simple name in a
     * static initializer.
     */
    public static final List<CampaignType> emailAndSmsTypes = CollectionsKt.plus(emailTypes, smsTypes);

    public static final List<CampaignType> getAllTypes() {
        return allTypes;
    }

    public static final List<CampaignType> getEmailAndSmsTypes() {
        return emailAndSmsTypes;
    }

    public static final List<CampaignType> getEmailTypes() {
        return emailTypes;
    }

    public static final List<CampaignType> getEventTypes() {
        return eventTypes;
    }

    public static final List<CampaignType> getLandingPageTypes() {
        return landingPageTypes;
    }

    public static final List<CampaignType> getSmsTypes() {
        return smsTypes;
    }

    public static final List<CampaignType> getSocialPostTypes() {
        return socialPostTypes;
    }
}
