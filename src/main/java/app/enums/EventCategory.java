/*
 * Event categories read from JSON through Moshi, where each constant carries the wire string it
 * maps to.
 */
package app.enums;

import com.squareup.moshi.Json;

public enum EventCategory {
    @Json(name="AUCTION")
    Auction,

    @Json(name="BIRTHDAY")
    Birthday,

    /**
     * Wire names are often longer than constant names: BUSINESS_FINANCE_SALES reads as Business,
     * and writing Business out produces that full string again.
     */
    @Json(name="BUSINESS_FINANCE_SALES")
    Business,

    @Json(name="CLASSES_WORKSHOPS")
    Classes,

    @Json(name="COMPETITION_SPORTS")
    Competition,

    @Json(name="CONFERENCES_SEMINARS_FORUM")
    Conference,

    @Json(name="CONVENTIONS_TRADESHOWS_EXPOS")
    Convention,

    @Json(name="FESTIVALS_FAIRS")
    Festival,

    @Json(name="FOOD_WINE")
    FoodWine,

    @Json(name="FUNDRAISERS_CHARITIES")
    Fundraiser,

    @Json(name="HOLIDAY")
    Holiday,

    @Json(name="INCENTIVE_REWARD_RECOGNITION")
    Incentive,

    @Json(name="MOVIES_FILM")
    Movies,

    @Json(name="MUSIC_CONCERTS")
    Music,

    @Json(name="NETWORKING_CLUBS")
    Networking,

    @Json(name="PERFORMING_ARTS")
    Performance,

    @Json(name="OUTDOORS_RECREATION")
    Outdoors,

    @Json(name="RELIGION_SPIRITUALITY")
    Religion,

    /**
     * A constant can be renamed without changing its JSON form, because Moshi uses the annotated
     * name rather than the Java identifier.
     */
    @Json(name="SCHOOLS_REUNIONS_ALUMNI")
    SchoolReunion,

    @Json(name="PARTIES_SOCIAL_EVENTS_MIXERS")
    Party,

    @Json(name="TRAVEL")
    Travel,

    @Json(name="WEBINAR_TELESEMINAR_TELECLASS")
    Webinar,

    @Json(name="WEDDINGS")
    Weddings,

    /**
     * An unlisted JSON string is not mapped to Other by this enum; Moshi's default enum adapter
     * throws instead.
     */
    @Json(name="OTHER")
    Other

}
