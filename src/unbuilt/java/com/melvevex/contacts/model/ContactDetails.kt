/*
 * Models a contact's full profile and flattens it into a Parcel: name, email, birthday, source and
 * audit fields, custom fields, notes, addresses, phone numbers, tags and an SMS channel. Each
 * nullable nested object or list is preceded by a 1/0 presence flag. Lists also carry their size,
 * and each element writes itself through its own writeToParcel. The delegated CREATOR has to read
 * the fields back in exactly this order.
 */
package com.melvevex.contacts.model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import unnamed.ColorFillSourceCreator

/**
 * Represents a ContactDetails
 */
data class ContactDetails
constructor(
    val id: String,
    val emailAddress: EmailAddress?,
    val firstName: String? = null,
    val lastName: String? = null,
    val jobTitle: String? = null,
    val companyName: String? = null,
    val birthdayMonth: Int? = null,
    val birthdayDay: Int? = null,
    val anniversary: Date? = null,
    val sourceName: String?,
    val createdAt: Date = Date(),
    val createSource: String? = "Account",
    val sourceDetails: String?,
    val updatedAt: Date = Date(),
    val updateSource: String? = "Account",
    val deletedAt: Date? = null,
    val customFields: List<ContactCustomField>? = null,
    val notes: List<Note>? = null,
    val listMemberships: List<String>?,
    val streetAddresses: List<StreetAddress>? = null,
    val phoneNumbers: List<PhoneNumber>? = null,
    val taggings: List<String>? = null,
    val smsChannel: SmsChannel? = null
) : Parcelable {

  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(id)
    // After flag 1 the nested object writes its fields inline, so a reader must check the flag
    // before reading them.
    emailAddress?.let {
      dest.writeInt(1)
      it.writeToParcel(dest, flags)
    } ?: dest.writeInt(0)
    dest.writeString(firstName)
    dest.writeString(lastName)
    dest.writeString(jobTitle)
    dest.writeString(companyName)
    // Month 4 is written as 1 then 4, and a null month as a single 0.
    birthdayMonth?.let {
      dest.writeInt(1)
      dest.writeInt(it)
    } ?: dest.writeInt(0)
    birthdayDay?.let {
      dest.writeInt(1)
      dest.writeInt(it)
    } ?: dest.writeInt(0)
    // writeSerializable accepts null, so the optional dates need no separate flag.
    dest.writeSerializable(anniversary)
    dest.writeString(sourceName)
    dest.writeSerializable(createdAt)
    dest.writeString(createSource)
    dest.writeString(sourceDetails)
    dest.writeSerializable(updatedAt)
    dest.writeString(updateSource)
    dest.writeSerializable(deletedAt)
    // Two custom fields are written as 1, 2 and then each field's own data, and a null list as a
    // single 0.
    customFields?.let { list ->
      dest.writeInt(1)
      dest.writeInt(list.size)
      list.forEach { item -> item.writeToParcel(dest, flags) }
    } ?: dest.writeInt(0)
    notes?.let { list ->
      dest.writeInt(1)
      dest.writeInt(list.size)
      list.forEach { item -> item.writeToParcel(dest, flags) }
    } ?: dest.writeInt(0)
    // writeStringList encodes null itself, so the string lists carry no flag.
    dest.writeStringList(listMemberships)
    streetAddresses?.let { list ->
      dest.writeInt(1)
      dest.writeInt(list.size)
      list.forEach { item -> item.writeToParcel(dest, flags) }
    } ?: dest.writeInt(0)
    phoneNumbers?.let { list ->
      dest.writeInt(1)
      dest.writeInt(list.size)
      list.forEach { item -> item.writeToParcel(dest, flags) }
    } ?: dest.writeInt(0)
    dest.writeStringList(taggings)
    smsChannel?.let {
      dest.writeInt(1)
      it.writeToParcel(dest, flags)
    } ?: dest.writeInt(0)
  }

  companion object CREATOR : Parcelable.Creator<ContactDetails> by ColorFillSourceCreator(0x0B)
}
