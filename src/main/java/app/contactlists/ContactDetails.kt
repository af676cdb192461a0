/*
 * Renders a scrollable, read-only contact profile in Jetpack Compose from a ContactDetails record
 * and an optional list of custom field definitions. ContactDetails places the sections in a fixed
 * order: creation info, campaign channels, basic details, addresses, phones, custom fields, then
 * notes. Most sections are skipped when their data is null or empty. Every section draws its title
 * with SectionHeader and each label/value pair with SectionItem, so spacing and typography live in
 * those two functions. Dates go through relativeDate, which reads composition locals, so it can
 * only be called from composable code.
 */
package app.contactlists

import android.text.format.DateFormat
import app.address.AddressType
import app.address.ContactCustomField2 as ContactCustomField
import app.address.ContactDetails
import app.address.CustomField2 as CustomField
import app.address.Note2 as Note
import app.address.PhoneNumber
import app.address.PhoneType2 as PhoneType
import app.address.StreetAddress
import app.campaigns.picker.LocalRelativeDateFormatter
import app.compose.CountryCode
import app.contacts.StringIds
import app.contentunavailable.TextPrimaryColor
import app.contentunavailable.TextSecondaryColor
import ui.theme.iconTint
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.List
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Place
import androidx.compose.material.icons.outlined.Phone
import ui.theme.AppFontFamily as bodyFontFamily
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.DateFormatSymbols
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date
import java.util.Locale

@Composable
private fun ContactCreationInfo(
    createSource: String,
    createdAt: Date,
    updatedAt: Date,
    modifier: Modifier = Modifier,
) {
    val createDate = createdAt.relativeDate()
    val updateDate = updatedAt.relativeDate()
    // The resource takes three positional arguments in this order: source, creation date, update
    // date. The resource's placeholders must match this order.
    Text(
        text = stringResource(
            id = StringIds.contactCreationInfo,
            createSource,
            createDate,
            updateDate,
        ),
        modifier = modifier,
        color = TextPrimaryColor,
        fontSize = 14.sp,
        fontFamily = bodyFontFamily,
        lineHeight = 24.sp,
    )
}

@Composable
private fun CampaignChannels(
    details: ContactDetails,
    modifier: Modifier = Modifier,
) {
    // Either channel may be null. The header below is still drawn, so this section can appear with
    // no items under it.
    val emailChannel = details.emailAddress
    val smsChannel = details.smsChannel

    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        SectionHeader(
            text = stringResource(StringIds.campaignChannels),
            icon = Icons.Outlined.Email,
        )
        // Email subscription info comes from optInSource and optInDate, while SMS uses
        // createSource and createdAt. SubscribedBy draws nothing unless both the source and the
        // date are present.
        if (emailChannel != null) {
            SectionItem(
                label = stringResource(StringIds.email),
                value = emailChannel.address,
                content = {
                    SubscribedBy(
                        emailChannel.optInSource,
                        emailChannel.optInDate,
                    )
                },
            )
        }
        if (smsChannel != null) {
            SectionItem(
                label = stringResource(StringIds.sms),
                value = smsChannel.smsAddress,
                content = {
                    SubscribedBy(
                        smsChannel.createSource,
                        smsChannel.createdAt,
                    )
                },
            )
        }
    }
}

@Composable
fun ContactDetails(
    contactDetails: ContactDetails,
    customFields: List<CustomField>?,
    modifier: Modifier = Modifier,
) {
    // Padding is applied after verticalScroll, so it sits inside the scrolling content and moves
    // with it.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
    ) {
        // A null createSource becomes an empty string so the formatted sentence never shows the
        // text null.
        ContactCreationInfo(
            contactDetails.createSource ?: "",
            contactDetails.createdAt,
            contactDetails.updatedAt,
        )

        CampaignChannels(contactDetails)

        // hasOnlineProfiles checks only email, last name, job title and company. A contact with
        // only a birthday or anniversary gets no basic details section.
        if (contactDetails.hasOnlineProfiles()) {
            BasicDetails(contactDetails)
        }

        contactDetails.streetAddresses?.run {
            if (isNotEmpty()) {
                PhysicalAddress(this)
            }
        }

        contactDetails.phoneNumbers?.run {
            if (isNotEmpty()) {
                PhoneNumber(this)
            }
        }

        // There is no emptiness check here because CustomFields does its own. The customFields
        // parameter holds definitions, while contactDetails.customFields holds this contact's
        // values.
        contactDetails.customFields?.run {
            CustomFields(this, customFields)
        }

        contactDetails.notes?.run {
            if (isNotEmpty()) {
                Notes(this)
            }
        }
    }
}

@Composable
fun CustomFields(
    customFields: List<ContactCustomField>,
    customFieldDefinitions: List<CustomField>?,
    modifier: Modifier = Modifier,
) {
    // Without both values and definitions, no label can be resolved, so the function returns
    // early.
    if (customFields.isEmpty() || customFieldDefinitions.isNullOrEmpty()) {
        return
    }

    // Shown only when at least one defined field has a value on this contact
    val definitionIds = customFieldDefinitions.map { it.id }
    // The id list is rebuilt for every definition, so the cost grows with definitions times
    // values. For example, definitions [1, 2] and values [2] match on id 2, and the section shows.
    if (definitionIds.none { id -> customFields.map { it.id }.contains(id) }) {
        return
    }

    Column(
        modifier = modifier
            .fillMaxWidth(),
    ) {
        SectionHeader(
            text = stringResource(StringIds.customFields),
            icon = Icons.Outlined.List,
        )
        // Rows follow the order of the contact's values, not the definitions. A value with no
        // matching definition is skipped, and with duplicate definition ids the first one wins.
        customFields.forEach { customField ->
            val definition = customFieldDefinitions.firstOrNull { definition ->
                definition.id == customField.id
            } ?: return@forEach
            // A null value still shows its label, with empty text under it.
            SectionItem(
                label = definition.label,
                value = customField.value ?: "",
            )
        }
    }
}

@Composable
private fun Notes(
    notes: List<Note>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        SectionHeader(
            text = stringResource(StringIds.notes),
            icon = Icons.Outlined.Edit,
        )
        // Each note is labelled by its relative creation time and shown in the order the list
        // already has.
        notes.forEach { note ->
            SectionItem(
                label = note.createdAt.relativeDate(),
                value = note.content,
            )
        }
    }
}

@Composable
private fun BasicDetails(
    details: ContactDetails,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        SectionHeader(
            text = stringResource(StringIds.basicDetails),
            icon = Icons.Outlined.Person,
        )
        // These rows use the same four checks as hasOnlineProfiles, so the header never appears
        // without at least one row. Each !! runs only after its null-or-blank check passes.
        if (!details.emailAddress?.address.isNullOrBlank()) {
            SectionItem(
                label = stringResource(StringIds.emailAddress),
                value = details.emailAddress!!.address,
            )
        }
        if (!details.lastName.isNullOrBlank()) {
            SectionItem(
                label = stringResource(StringIds.lastName),
                value = details.lastName!!,
            )
        }
        if (!details.jobTitle.isNullOrBlank()) {
            SectionItem(
                label = stringResource(StringIds.jobTitle),
                value = details.jobTitle!!,
            )
        }
        if (!details.companyName.isNullOrBlank()) {
            SectionItem(
                label = stringResource(StringIds.companyName),
                value = details.companyName!!,
            )
        }
        // formatBirthday is computed twice, once for the check and once for the value. Both calls
        // return the same string.
        if (details.formatBirthday().isNotBlank()) {
            SectionItem(
                label = stringResource(StringIds.birthday),
                value = details.formatBirthday(),
            )
        }
        // Unlike the other dates, the anniversary uses the platform's default date style and
        // locale rather than the relative formatter.
        details.anniversary?.run {
            SectionItem(
                label = stringResource(StringIds.anniversary),
                value = java.text.DateFormat.getDateInstance().format(this),
            )
        }
    }
}

@Composable
private fun PhysicalAddress(
    physicalAddresses: List<StreetAddress>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        SectionHeader(
            text = stringResource(StringIds.physicalAddress),
            icon = Icons.Outlined.Place,
        )
        // The label comes from the address kind, and a null or unlisted kind reads as other.
        physicalAddresses.forEach { physicalAddress ->
            SectionItem(
                label = physicalAddress.kind.asString(),
                value = physicalAddress.formatPhysicalAddress(),
            )
        }
    }
}

@Composable
private fun PhoneNumber(
    phoneNumbers: List<PhoneNumber>,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        SectionHeader(
            text = stringResource(StringIds.phoneNumber),
            icon = Icons.Outlined.Phone,
        )
        // Numbers are shown exactly as stored, with no formatting.
        phoneNumbers.forEach { phoneNumber ->
            SectionItem(
                label = phoneNumber.kind.asString(),
                value = phoneNumber.phoneNumber,
            )
        }
    }
}

@Composable
private fun SectionHeader(
    text: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
) {
    // The top padding separates consecutive sections. The text takes weight 1f, which pushes the
    // icon to the row's end.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
    ) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = TextPrimaryColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = bodyFontFamily,
            lineHeight = 22.sp,
        )
        // The icon has no content description because the header text next to it already names the
        // section.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = iconTint,
        )
    }
}

@Composable
private fun SectionItem(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // The optional content slot renders below the value. Campaign channels use it for the
    // subscription line.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
    ) {
        Text(
            text = label,
            color = TextPrimaryColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = bodyFontFamily,
            lineHeight = 24.sp,
        )
        Text(
            text = value,
            color = TextPrimaryColor,
            fontSize = 14.sp,
            fontFamily = bodyFontFamily,
            lineHeight = 20.sp,
        )
        content()
    }
}

@Composable
private fun SubscribedBy(
    source: String?,
    date: Date?,
) {
    // The source is lowercased so it reads naturally inside the sentence. For example, a source of
    // API would appear as api.
    if (!source.isNullOrEmpty() && date != null) {
        Text(
            text = stringResource(
                id = StringIds.subscribedBy,
                source.lowercase(),
                date.relativeDate(),
            ),
            color = TextSecondaryColor,
            fontSize = 14.sp,
            fontFamily = bodyFontFamily,
            lineHeight = 24.sp,
        )
    }
}

@Composable
private fun AddressType?.asString(): String = when (this) {
    AddressType.Home -> stringResource(StringIds.home)

    AddressType.Work -> stringResource(StringIds.work)

    AddressType.Vacation -> stringResource(StringIds.vacation)

    else -> stringResource(StringIds.other)
}

@Composable
private fun PhoneType?.asString(): String = when (this) {
    PhoneType.Work -> stringResource(StringIds.work)

    PhoneType.Home -> stringResource(StringIds.home)

    PhoneType.Mobile -> stringResource(StringIds.mobile)

    PhoneType.Fax -> stringResource(StringIds.fax)

    else -> stringResource(StringIds.other)
}

/**
 * Returns an empty string when the day or month is missing or the month is outside 1..12. The
 * range check keeps the index below within 0..11. For example, day 5 and month 3 give "5 " plus
 * months[2], which is "5 March" in an English default locale. The day itself is not range-checked.
 */
private fun ContactDetails.formatBirthday(): String {
    when {
        this.birthdayDay == null -> return ""

        this.birthdayMonth == null -> return ""

        this.birthdayMonth!!.toInt() !in 1..12 -> return ""
    }

    val months = DateFormatSymbols.getInstance().months
    val dayMonth = "${this.birthdayDay} ${months[this.birthdayMonth!!.toInt() - 1]}"

    return dayMonth
}

// Builds a multi-line address: name, street line with city and state, then the country
private fun StreetAddress.formatPhysicalAddress(): String {
    // Each line ends with the platform line separator except the country, so the text has no
    // trailing break when a country is present.
    val stringBuilder = StringBuilder()
    if (!name.isNullOrBlank()) {
        stringBuilder.append("${this.name.trim()}")
        stringBuilder.append(System.lineSeparator())
    }
    // The street line is used only with a city or state. For example, street "1 Main St", null
    // city and state "CA" give "1 Main St,  CA", and collapsing the whitespace yields "1 Main St,
    // CA". A street with neither city nor state is never shown.
    if (!firstStreetLine.isNullOrBlank() && (!city.isNullOrBlank() || !state.isNullOrBlank())) {
        val addr1 =
            "${this.firstStreetLine}, ${this.city.orEmpty()} ${this.state.orEmpty()}".replace(
                "\\s+".toRegex(),
                " ",
            )
        stringBuilder.append("${addr1.trim()}")
        stringBuilder.append(System.lineSeparator())
    } else if ("${this.city.orEmpty()} ${this.state.orEmpty()}".isNotBlank()) {
        val addr2 = "${this.city.orEmpty()} ${this.state.orEmpty()}".replace("\\s+".toRegex(), " ")
        stringBuilder.append("${addr2.trim()}")
        stringBuilder.append(System.lineSeparator())
    }
    if (!country.isNullOrBlank()) {
        // The stored country is matched case-insensitively against CountryCode names. On a match,
        // the enum name is used as a region code, and the Locale display name is shown in the
        // default locale. Otherwise the trimmed stored text is shown.
        val countryCode = CountryCode.values()
            .firstOrNull { code -> code.countryName.lowercase() == country.trim().lowercase() }
        val countryName = countryCode?.let { code ->
            val country = Locale("", code.name)
            country.displayCountry
        } ?: country.trim()
        stringBuilder.append("${countryName}")
    }
    return stringBuilder.toString()
}

/**
 * Returns true as soon as any one of the four fields is non-blank. These are the same fields whose
 * rows BasicDetails can draw first.
 */
private fun ContactDetails.hasOnlineProfiles(): Boolean {
    if (!this.emailAddress?.address.isNullOrBlank()) {
        return true
    } else if (!this.lastName.isNullOrBlank()) {
        return true
    } else if (!this.jobTitle.isNullOrBlank()) {
        return true
    } else if (!this.companyName.isNullOrBlank()) {
        return true
    }
    return false
}

@Composable
private fun Date.relativeDate(): String {
    // The formatter comes from the composition local, so callers are formatted by whatever
    // instance an ancestor provides.
    val formatter = LocalRelativeDateFormatter.current
    // The instant is converted using the device's current time zone, so the same date can read
    // differently across zones.
    val dateTime = LocalDateTime.ofInstant(this.toInstant(), ZoneId.systemDefault())
    return formatter.formatRelative(
        event = dateTime,
        use24Hour = DateFormat.is24HourFormat(LocalContext.current),
    )
}
