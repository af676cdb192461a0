/*
 * Builds editable contacts for import by pairing each given device contact's email with data rows
 * read from the Android contacts provider. The public method wraps the work in a Single, and
 * queryDeviceContacts runs one provider query per contact on the subscribing thread. Each row is
 * folded into a new copy of the contact according to its MIME type. Name and organization fields
 * come from the last matching row, while addresses and phone numbers accumulate. The whole list is
 * emitted once, after every contact has been read.
 */
package app.contacts3

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds
import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal
import android.provider.ContactsContract.Data
import app.address.AddressType
import app.address.BasicDeviceContactInfo
import app.address.ContactStatus
import app.address.EditableContact
import app.address.EmailAddress2
import app.address.PhoneNumber
import app.address.PhoneType2
import app.address.StreetAddress
import app.util2.AppLog
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal class DeviceContactsReader(
	private val contentResolver: ContentResolver,
) : GetDeviceContactsForImportUseCase {

	/**
	 * Anything thrown while querying reaches subscribers through onError, because Single.create
	 * routes exceptions from its lambda there.
	 */
	override fun loadDeviceContacts(deviceContacts: List<BasicDeviceContactInfo>): Single<Result<List<EditableContact>>> =
		Single.create { emitter: SingleEmitter<Result<List<EditableContact>>> ->
			queryDeviceContacts(deviceContacts, emitter)
		}

	/**
	 * Custom-labelled addresses become Vacation, and every other unlisted postal type, including
	 * TYPE_OTHER, becomes Other.
	 */
	private fun mapAddressType(type: Int): AddressType = when (type) {
		StructuredPostal.TYPE_HOME -> AddressType.Home
		StructuredPostal.TYPE_WORK -> AddressType.Work
		StructuredPostal.TYPE_CUSTOM -> AddressType.Vacation
		else -> AddressType.Other
	}

	/**
	 * Unlisted phone types, such as main or fax numbers, become Other.
	 */
	private fun mapPhoneType(type: Int): PhoneType2 = when (type) {
		ContactsContract.CommonDataKinds.Phone.TYPE_HOME -> PhoneType2.Home
		ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE -> PhoneType2.Mobile
		ContactsContract.CommonDataKinds.Phone.TYPE_WORK -> PhoneType2.Work
		ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE -> PhoneType2.Mobile // Map work mobile to mobile
		else -> PhoneType2.Other
	}

	private fun queryDeviceContacts(
		deviceContacts: List<BasicDeviceContactInfo>,
		emitter: SingleEmitter<Result<List<EditableContact>>>,
	) {
		// A set keeps insertion order, so index 1 of this array is MIMETYPE, which the row switch
		// below reads by position.
		val projection: Array<String> = setOf(
			ContactsContract.Data.CONTACT_ID,
			ContactsContract.Data.MIMETYPE,
			StructuredName.GIVEN_NAME,
			StructuredName.FAMILY_NAME,
			Organization.COMPANY,
			Organization.TITLE,
			CommonDataKinds.Event.TYPE,
			CommonDataKinds.Event.START_DATE,
			HAS_PHONE_NUMBER,
			Phone.NUMBER,
			Phone.TYPE,
			StructuredPostal.COUNTRY,
			StructuredPostal.POSTCODE,
			StructuredPostal.REGION,
			StructuredPostal.CITY,
			StructuredPostal.STREET,
		).toTypedArray()

		// One parser serves every contact of this call and reads dates in year-month-day form,
		// such as 1990-03-15.
		val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

		// Each contact starts with only its email set, with status Implicit and current
		// timestamps; provider rows then fill in the rest.
		val result = deviceContacts.map { contact ->
			var editableContact = EditableContact(
				emailAddress = EmailAddress2(
					contact.email,
					ContactStatus.Implicit,
					Date(),
					Date(),
					"",
					"Account",
					Date(),
					"",
				),
			)
			val deviceContactId = contact.id
			// Selects every data row of this device contact id, in the provider's default order.
			val contactCursor = contentResolver.query(
				ContactsContract.Data.CONTENT_URI,
				projection,
				CONTACT_ID_SELECTION,
				arrayOf(deviceContactId),
				null,
			)

			// A null cursor leaves the contact with only its email.
			contactCursor?.use {
				if (it.moveToFirst()) {
					do {
						// Each row holds one kind of data, and its MIME type decides which columns
						// are meaningful.
						when (it.getString(1)) {
							CommonDataKinds.Event.CONTENT_ITEM_TYPE -> {
								// DATA1 is the event start-date column; continue inside do-while
								// still runs moveToNext, so a row with no date or an unparsable
								// date just skips to the next row.
								val value = it.getNullableStringColumn(Data.DATA1) ?: continue
								val date = try {
									dateFormat.parse(value)
								} catch (exception: ParseException) {
									null
								} ?: continue
								// DATA2 is the event type column; events other than anniversaries
								// and birthdays are ignored.
								when (it.getIntColumn(Data.DATA2)) {
									CommonDataKinds.Event.TYPE_ANNIVERSARY -> {
										editableContact = editableContact.copy(
											anniversary = date,
										)
									}
									CommonDataKinds.Event.TYPE_BIRTHDAY -> {
										val calendar = Calendar.getInstance()
										calendar.time = date
										val day = calendar.get(Calendar.DAY_OF_MONTH)
										// Calendar months start at 0, so a birthday of 1990-03-15
										// gives month 2, stored as birthdayMonth 3 and birthdayDay
										// 15, and the year is dropped.
										val month = calendar.get(Calendar.MONTH)
										editableContact = editableContact.copy(
											birthdayMonth = (month + 1).toLong(),
											birthdayDay = day.toLong(),
										)
									}
								}
							}
							StructuredName.CONTENT_ITEM_TYPE -> {
								// A later name row overwrites both fields, even with null.
								editableContact = editableContact.copy(
									firstName = it.getNullableStringColumn(StructuredName.GIVEN_NAME),
									lastName = it.getNullableStringColumn(StructuredName.FAMILY_NAME),
								)
							}
							StructuredPostal.CONTENT_ITEM_TYPE -> {
								val addressType = this.mapAddressType(it.getIntColumn(StructuredPostal.TYPE))
								val streetAddress = it.getNullableStringColumn(StructuredPostal.STREET)
								val city = it.getNullableStringColumn(StructuredPostal.CITY)
								val state = it.getNullableStringColumn(StructuredPostal.REGION)
								val country = it.getNullableStringColumn(StructuredPostal.COUNTRY)
								val postalCode = it.getNullableStringColumn(StructuredPostal.POSTCODE)

								val address = StreetAddress(
									addressType,
									street = streetAddress,
									city = city,
									state = state,
									postalCode = postalCode,
									country = country,
									createdAt = Date(),
									updatedAt = Date(),
								)
								// Each postal row appends one address with current timestamps, so
								// several home addresses are all kept.
								val addresses = (editableContact.streetAddresses ?: emptyList()) + address
								editableContact = editableContact.copy(
									streetAddresses = addresses,
								)
							}
							Organization.CONTENT_ITEM_TYPE -> {
								// As with the name, the last organization row wins.
								editableContact = editableContact.copy(
									companyName = it.getNullableStringColumn(Organization.COMPANY),
									jobTitle = it.getNullableStringColumn(Organization.TITLE),
								)
							}
							Phone.CONTENT_ITEM_TYPE -> {
								// The has_phone_number flag belongs to the whole contact rather
								// than this number, so phone rows are kept only when that flag is
								// above 0.
								val isPrimary = it.getIntColumn(HAS_PHONE_NUMBER) > 0
								if (isPrimary) {
									val number = PhoneNumber(
										kind = this.mapPhoneType(it.getIntColumn(Phone.TYPE)),
										phoneNumber = it.getStringColumn(Phone.NUMBER),
										createdAt = Date(),
										updatedAt = Date(),
									)
									editableContact = editableContact.copy(
										phoneNumbers = (editableContact.phoneNumbers ?: emptyList()) + number,
									)
								}
							}
							else -> {
								// Other rows only probe the generic data columns; a missing column is logged
								try {
									it.getString(it.getColumnIndexOrThrow(Data.DATA1))
									it.getString(it.getColumnIndexOrThrow(Data.DATA2))
									it.getString(it.getColumnIndexOrThrow(Data.DATA3))
								} catch (exception: IllegalArgumentException) {
									// The exception is logged and the row skipped without failing
									// the import.
									AppLog.logException(exception)
								}
							}
						}
					} while (it.moveToNext())
				}
			}
			return@map editableContact
		}

		// Emits once with all contacts in the same order as the input list, and an empty input
		// gives an empty list.
		emitter.onSuccess(Result.success(result))
	}

	/**
	 * These helpers throw IllegalArgumentException when the named column is absent from the
	 * cursor.
	 */
	private fun Cursor.getIntColumn(columnName: String) =
		getInt(getColumnIndexOrThrow(columnName))

	private fun Cursor.getStringColumn(columnName: String): String =
		getString(getColumnIndexOrThrow(columnName))

	private fun Cursor.getNullableStringColumn(columnName: String): String? {
		val index = getColumnIndexOrThrow(columnName)
		// What getString returns for NULL is left to the cursor implementation, so isNull is
		// checked first.
		return if (isNull(index)) null else getString(index)
	}

	private companion object {
		const val HAS_PHONE_NUMBER = "has_phone_number"
		/**
		 * Selection bound to the device contact id, passed as the single argument.
		 */
		const val CONTACT_ID_SELECTION = "${ContactsContract.Data.CONTACT_ID}=?"
	}
}
