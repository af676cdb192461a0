/*
 * Holds one campaign activity record as an immutable data class: its status, sender details,
 * recipient lists, schedule dates and footer address. The nested adapter class gathers the column
 * adapters that convert the status, four dates and two id lists to and from their stored String or
 * Long form. toString prints each field on its own line for logging.
 */
package app.social

import com.squareup.sqldelight.ColumnAdapter
import java.util.Date

/**
 * formatType and campaignSentCount are plain numbers, so no adapter exists for them, and a null
 * campaignSentCount means no count was supplied.
 */
data class ObriLixActivity2(
    val campaignActivityId: String,
    val campaignId: String,
    val role: String,
    val currentStatus: ActivityStatus,
    val formatType: Long,
    val scheduledDate: Date?,
    val lastSentDate: Date?,
    val subject: String,
    val fromName: String,
    val fromEmail: String,
    val replyToEmail: String,
    val contactListIds: List<String>,
    val segmentIds: List<String>,
    val documentId: String?,
    val templateId: String?,
    val preheader: String?,
    val permalinkUrl: String?,
    val footerAddressLine1: String?,
    val footerAddressLine2: String?,
    val footerAddressLine3: String?,
    val footerCity: String?,
    val footerStateCode: String?,
    val footerStateName: String?,
    val footerPostalCode: String?,
    val footerCountryCode: String?,
    val footerOrganizationName: String?,
    val defaultScheduledDate: Date?,
    val resendDate: Date?,
    val campaignSentCount: Int?
) {
    /**
     * Only the text form is replaced; equals, hashCode and copy remain the generated ones,
     * comparing all 29 fields.
     */
    override fun toString(): String {
        // trimMargin drops the first and last blank lines and everything up to each bar, so fields
        // print indented two spaces under the header, and nulls print as "null".
        return """
  |ObriLixActivity [
  |  campaignActivityId: $campaignActivityId
  |  campaignId: $campaignId
  |  role: $role
  |  currentStatus: $currentStatus
  |  formatType: $formatType
  |  scheduledDate: $scheduledDate
  |  lastSentDate: $lastSentDate
  |  subject: $subject
  |  fromName: $fromName
  |  fromEmail: $fromEmail
  |  replyToEmail: $replyToEmail
  |  contactListIds: $contactListIds
  |  segmentIds: $segmentIds
  |  documentId: $documentId
  |  templateId: $templateId
  |  preheader: $preheader
  |  permalinkUrl: $permalinkUrl
  |  footerAddressLine1: $footerAddressLine1
  |  footerAddressLine2: $footerAddressLine2
  |  footerAddressLine3: $footerAddressLine3
  |  footerCity: $footerCity
  |  footerStateCode: $footerStateCode
  |  footerStateName: $footerStateName
  |  footerPostalCode: $footerPostalCode
  |  footerCountryCode: $footerCountryCode
  |  footerOrganizationName: $footerOrganizationName
  |  defaultScheduledDate: $defaultScheduledDate
  |  resendDate: $resendDate
  |  campaignSentCount: $campaignSentCount
  |]
  """.trimMargin()
    }

    /**
     * Takes one adapter per column needing conversion: status as String, four dates as Long, each
     * id list as one String.
     */
    class ObriLixActivityAdapter(
        private val currentStatusAdapter: ColumnAdapter<ActivityStatus, String>,
        private val scheduledDateAdapter: ColumnAdapter<Date, Long>,
        private val lastSentDateAdapter: ColumnAdapter<Date, Long>,
        private val contactListIdsAdapter: ColumnAdapter<List<String>, String>,
        private val segmentIdsAdapter: ColumnAdapter<List<String>, String>,
        private val defaultScheduledDateAdapter: ColumnAdapter<Date, Long>,
        private val resendDateAdapter: ColumnAdapter<Date, Long>
    )
}
