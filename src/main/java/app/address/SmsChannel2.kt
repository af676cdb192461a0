package app.address

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * A contact's SMS channel: the number texts go to and the consents given for it.
 */
@Parcelize
data class SmsChannel2(
  val smsChannelId: String,
  val smsAddress: String,
  val dialCode: String,
  val countryCode: String,
  val createSource: String,
  val updateSource: String,
  val createdAt: Date,
  val updatedAt: Date,
  val smsChannelConsents: List<SmsChannelConsent2>
) : Parcelable

/**
 * One SMS consent of a contact, with the permission it grants.
 */
@Parcelize
data class SmsChannelConsent2(
  val permission: SubscriptionStatus,
  val consentType: String,
  val optInDate: Date?,
  val advertisedFrequency: Int?,
  val advertisedInterval: String?,
  val sourceIp: String?,
  val confirmed: Boolean,
  val createdAt: Date,
  val updatedAt: Date
) : Parcelable
