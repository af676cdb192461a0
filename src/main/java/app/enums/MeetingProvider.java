/*
 * Meeting services that Moshi maps from JSON. Constant names differ from wire names; for example,
 * GotoMeeting is written as GO_TO_MEETING.
 */
package app.enums;

import com.squareup.moshi.Json;

public enum MeetingProvider {
    @Json(name="GLANCE")
    Glance,
    @Json(name="GO_TO_MEETING")
    GotoMeeting,
    @Json(name="GO_TO_WEBINAR")
    GotoWebinar,
    @Json(name="LIVE_MEETING")
    LiveMarketing,
    @Json(name="MEETING_BURNER")
    MeetingBurner,
    @Json(name="WEBEX")
    Webex,
    @Json(name="OTHER")
    Other
}
