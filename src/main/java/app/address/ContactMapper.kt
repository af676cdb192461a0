/*
 * Converts contact data between the gateway types and this package's types in both directions,
 * with one extension function per type. toContactData turns a gateway Contact into ContactDetails,
 * and toEditContact turns ContactDetails into an EditContact. Each nested part (email, phones,
 * addresses, notes, custom fields, SMS channel) goes through its own mapper, and each enum goes
 * through an exhaustive when. Nulls are treated differently in each direction: toward EditContact,
 * missing strings and most lists become empty. Toward ContactDetails, nullable parts stay null,
 * except that missing phone and address ids become empty strings.
 */
package app.address

import app.contacts2.OptInStatus
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.appgateway.contacts.ContactCustomField
import com.melvevex.appgateway.contacts.CustomField
import com.melvevex.appgateway.contacts.CustomFieldCollection
import com.melvevex.appgateway.contacts.EditContact
import com.melvevex.appgateway.contacts.EmailAddress
import com.melvevex.appgateway.contacts.Note
import com.melvevex.appgateway.contacts.PhoneType
import com.melvevex.appgateway.contacts.SmsChannel
import com.melvevex.appgateway.contacts.SmsChannelConsent
import com.melvevex.appgateway.contacts.SmsConsentPermission
import com.melvevex.appgateway.contacts.StreetAddressType
import app.contacts2.CustomFieldType as ContactsCustomFieldType

/**
 * Copies id and value, and converts each choice id with toLong; a null choice list stays null.
 */
fun ContactCustomField2.toContactCustomField(): ContactCustomField {
    return ContactCustomField(
        id,
        value,
        choiceIds?.map { it.toLong() },
    )
}

/**
 * Phone kind goes through toPhoneType, and the timestamps pass through unchanged.
 */
fun PhoneNumber.toPhoneNumber(): EditContact.PhoneNumber {
    return EditContact.PhoneNumber(
        phoneNumberId = phoneId,
        phoneNumber = phoneNumber,
        kind = kind.toPhoneType(),
        createdAt = createdAt,
        updatedAt = updatedAt,
    )
}

/**
 * streetAddressId is taken from name, and each null text part becomes an empty string, so the
 * result never holds null street, city, state, postal code or country.
 */
fun StreetAddress.toStreetAddress(): EditContact.StreetAddress {
    return EditContact.StreetAddress(
        streetAddressId = name,
        kind = kind.toStreetAddressType(),
        street = street ?: "",
        city = city ?: "",
        state = state ?: "",
        postalCode = postalCode ?: "",
        country = country ?: "",
        createdAt = createdAt,
        updatedAt = updatedAt,
    )
}

/**
 * Missing names, company, job title and source strings become empty strings, and missing address,
 * note and phone lists become empty lists. customFields and emailAddress stay null when absent.
 * Birthday, anniversary, list memberships and taggings pass through unchanged.
 */
fun ContactDetails.toEditContact(): EditContact {
    return EditContact(
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        emailAddress = emailAddress?.toEmailAddress(),
        companyName = companyName ?: "",
        jobTitle = jobTitle ?: "",
        birthdayMonth = birthdayMonth,
        birthdayDay = birthdayDay,
        anniversary = anniversary,
        createSource = createSource ?: "",
        updateSource = updateSource ?: "",
        source_name = sourceName ?: "",
        source_details = sourceDetails ?: "",
        contactId = id,
        createdAt = createdAt,
        updatedAt = updatedAt,
        deletedAt = deletedAt,
        streetAddresses = streetAddresses?.map { it.toStreetAddress() } ?: listOf(),
        customFields = customFields?.map { it.toContactCustomField() },
        notes = notes?.map { it.toNote() } ?: listOf(),
        listMemberships = listMemberships,
        taggings = taggings,
        phoneNumbers = phoneNumbers?.map { it.toPhoneNumber() } ?: listOf(),
    )
}

/**
 * The arguments are positional, so their order must stay in step with the EmailAddress
 * constructor; permissionToSend is translated by toEmailStatus.
 */
fun EmailAddress2.toEmailAddress(): EmailAddress {
    return EmailAddress(
        address,
        permissionToSend.toEmailStatus(),
        createdAt,
        updatedAt,
        channelId,
        optInSource,
        optInDate,
        confirmStatus,
    )
}

/**
 * Passes id, createdAt, content in that order, while toNoteData passes id, content, createdAt;
 * keep each order in step with its own target constructor.
 */
fun Note2.toNote(): Note {
    return Note(
        noteId,
        createdAt,
        content,
    )
}

/**
 * The when has no else branch, so a new PhoneType2 case stops compilation until it is mapped here.
 */
fun PhoneType2.toPhoneType(): PhoneType {
    return when (this) {
        PhoneType2.Home -> PhoneType.HOME
        PhoneType2.Mobile -> PhoneType.MOBILE
        PhoneType2.Fax -> PhoneType.FAX
        PhoneType2.Work -> PhoneType.WORK
        PhoneType2.Other -> PhoneType.OTHER
    }
}

fun AddressType.toStreetAddressType(): StreetAddressType {
    return when (this) {
        AddressType.Home -> StreetAddressType.HOME
        AddressType.Work -> StreetAddressType.WORK
        AddressType.Vacation -> StreetAddressType.VACATION
        AddressType.Other -> StreetAddressType.OTHER
    }
}

/**
 * Confirmed maps to CONFIRMATION; toEmailStatusModel is the exact inverse of this mapping, so the
 * two functions must change together.
 */
fun ContactStatus.toEmailStatus(): OptInStatus {
    return when (this) {
        ContactStatus.Implicit -> OptInStatus.IMPLICIT
        ContactStatus.Explicit -> OptInStatus.EXPLICIT
        ContactStatus.Confirmed -> OptInStatus.CONFIRMATION
        ContactStatus.NotSet -> OptInStatus.NOT_SET
        ContactStatus.TempHold -> OptInStatus.TEMP_HOLD
        ContactStatus.PendingConfirmation -> OptInStatus.PENDING_CONFIRMATION
        ContactStatus.Unsubscribed -> OptInStatus.UNSUBSCRIBED
    }
}

/**
 * Returns a list with the same size and order as fields, each entry mapped by toCustomFieldModel.
 */
fun CustomFieldCollection.toCustomFieldList(): List<CustomField2> {
    return fields.map {
        it.toCustomFieldModel()
    }
}

/**
 * This is the inverse of toStreetAddressType, so a kind survives a round trip unchanged.
 */
fun StreetAddressType.toStreetAddressTypeModel(): AddressType {
    return when (this) {
        StreetAddressType.HOME -> AddressType.Home
        StreetAddressType.WORK -> AddressType.Work
        StreetAddressType.VACATION -> AddressType.Vacation
        StreetAddressType.OTHER -> AddressType.Other
    }
}

/**
 * Passes choiceIds through unchanged, unlike toContactCustomField, which converts each one with
 * toLong.
 */
fun ContactCustomField.toCustomFieldData(): ContactCustomField2 {
    return ContactCustomField2(
            id,
            value,
            choiceIds,
    )
}

/**
 * emailAddress, customFields, notes and smsChannel stay null when absent. streetAddresses and
 * phoneNumbers are mapped directly and always produce a list.
 */
fun Contact.toContactData(): ContactDetails {

    return ContactDetails(
            id = contactId,
            emailAddress = emailAddress?.toEmailAddressData(),
            firstName = firstName,
            lastName = lastName,
            jobTitle = jobTitle,
            companyName = companyName,
            birthdayMonth = birthdayMonth,
            birthdayDay = birthdayDay,
            anniversary = anniversary,
            sourceName = source_name,
            createdAt = createdAt,
            createSource = createSource,
            updatedAt = updatedAt,
            updateSource = updateSource,
            sourceDetails = source_details,
            deletedAt = deletedAt,
            customFields = customFields?.map { it.toCustomFieldData() },
            notes = notes?.map { noteData -> noteData.toNoteData() },
            listMemberships = listMemberships,
            streetAddresses = streetAddresses.map { it.toStreetAddressData() },
            phoneNumbers = phoneNumbers.map { it.toPhoneNumberData() },
            taggings = taggings,
            smsChannel = smsChannel?.toSmsChannelData(),
    )

}

/**
 * type goes through toCustomFieldKind, so an unrecognised kind is carried over rather than
 * rejected.
 */
fun CustomField.toCustomFieldModel(): CustomField2 {
    return CustomField2(
            id = id,
            label = label,
            name = name,
            type = type.toCustomFieldKind(),
            createdAt = createdAt,
            updatedAt = updatedAt,
    )
}

fun EmailAddress.toEmailAddressData(): EmailAddress2 {
    return EmailAddress2(
            address,
            permissionToSend.toEmailStatusModel(),
            createdAt,
            updatedAt,
            channelId,
            optInSource,
            optInDate,
            confirmStatus,
    )
}

fun Note.toNoteData(): Note2 {
    return Note2(
            id,
            content,
            createdAt,
    )
}

/**
 * Pairs one for one with toEmailStatus; for example, PENDING_CONFIRMATION becomes
 * PendingConfirmation and converts back to the same value.
 */
fun OptInStatus.toEmailStatusModel(): ContactStatus {
    return when (this) {
        OptInStatus.IMPLICIT -> ContactStatus.Implicit
        OptInStatus.EXPLICIT -> ContactStatus.Explicit
        OptInStatus.CONFIRMATION -> ContactStatus.Confirmed
        OptInStatus.PENDING_CONFIRMATION -> ContactStatus.PendingConfirmation
        OptInStatus.TEMP_HOLD -> ContactStatus.TempHold
        OptInStatus.NOT_SET -> ContactStatus.NotSet
        OptInStatus.UNSUBSCRIBED -> ContactStatus.Unsubscribed
    }
}

/**
 * This is the inverse of toPhoneType and is likewise exhaustive without an else branch.
 */
fun PhoneType.toPhoneTypeModel(): PhoneType2 {
    return when (this) {
        PhoneType.HOME -> PhoneType2.Home
        PhoneType.WORK -> PhoneType2.Work
        PhoneType.MOBILE -> PhoneType2.Mobile
        PhoneType.FAX -> PhoneType2.Fax
        PhoneType.OTHER -> PhoneType2.Other
    }
}

/**
 * A null phoneNumberId becomes an empty string; the positional order puts kind before the number
 * itself.
 */
fun Contact.PhoneNumber.toPhoneNumberData(): PhoneNumber {
    return PhoneNumber(
            phoneNumberId ?: "",
            kind.toPhoneTypeModel(),
            phoneNumber,
            createdAt,
            updatedAt,
    )
}

/**
 * Converts each consent in list order with toSmsChannelConsentData; the other fields are copied
 * positionally.
 */
fun SmsChannel.toSmsChannelData(): SmsChannel2 {
    return SmsChannel2(
            smsChannelId,
            smsAddress,
            dialCode,
            countryCode,
            createSource,
            updateSource,
            createdAt,
            updatedAt,
            smsChannelConsents.map { it.toSmsChannelConsentData() },
    )
}

fun SmsChannelConsent.toSmsChannelConsentData(): SmsChannelConsent2 {
    return SmsChannelConsent2(
            smsConsentPermission.toSmsConsentPermissionModel(),
            consentType,
            optInDate,
            advertisedFrequency,
            advertisedInterval,
            sourceIp,
            confirmed,
            createdAt,
            updatedAt,
    )
}

/**
 * Exhaustive over the five consent permissions, each mapping to the SubscriptionStatus of the same
 * name.
 */
fun SmsConsentPermission.toSmsConsentPermissionModel(): SubscriptionStatus {
    return when (this) {
        SmsConsentPermission.Explicit -> SubscriptionStatus.Explicit
        SmsConsentPermission.Subscribed -> SubscriptionStatus.Subscribed
        SmsConsentPermission.Unsubscribed -> SubscriptionStatus.Unsubscribed
        SmsConsentPermission.PendingConfirmation -> SubscriptionStatus.PendingConfirmation
        SmsConsentPermission.NotSet -> SubscriptionStatus.NotSet
    }
}

/**
 * kind comes first positionally, and a null streetAddressId becomes an empty string; the other
 * parts and the timestamps pass through unchanged.
 */
fun Contact.StreetAddress.toStreetAddressData(): StreetAddress {
    return StreetAddress(
            kind.toStreetAddressTypeModel(),
            streetAddressId ?: "",
            street,
            city,
            state,
            postalCode,
            country,
            createdAt,
            updatedAt,
    )
}

/**
 * Compares the value against ten named constants of the contacts type and returns the matching
 * CustomFieldType constant.
 */
fun ContactsCustomFieldType.toCustomFieldKind(): CustomFieldType {
    return when (this) {
        ContactsCustomFieldType.stringType -> CustomFieldType.string
        ContactsCustomFieldType.dateType -> CustomFieldType.date
        ContactsCustomFieldType.advancedDateType -> CustomFieldType.advancedDate
        ContactsCustomFieldType.singleSelectType -> CustomFieldType.singleSelect
        ContactsCustomFieldType.multiSelectType -> CustomFieldType.multiSelect
        ContactsCustomFieldType.booleanType -> CustomFieldType.boolean
        ContactsCustomFieldType.datetimeType -> CustomFieldType.datetime
        ContactsCustomFieldType.currencyType -> CustomFieldType.currency
        ContactsCustomFieldType.numberType -> CustomFieldType.number
        ContactsCustomFieldType.textAreaType -> CustomFieldType.textArea
        // Types without a known counterpart keep their raw value
        else ->
            CustomFieldType(value)
    }
}
