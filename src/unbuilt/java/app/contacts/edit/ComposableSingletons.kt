/*
 * Holds composable lambdas as single shared values, so each one is created once and not rebuilt at
 * each call. Some of them are small pieces: icons, a pill button label, a dropdown row and a form
 * of three empty fields. The private preview builds a sample contact and lays out the edit screen
 * in one padded column: an email field, a lists selector, a fields section and a phone section.
 * The surface lambda wraps that preview, and the preview hands the three-field form to its fields
 * section as content.
 */
package app.contacts.edit

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melvevex.appgateway.contacts.Contact
import com.melvevex.appgateway.contacts.EmailAddress
import com.melvevex.appgateway.contacts.PhoneType
import consent.OptInType
import contactmodel.PhoneLabel
import contactmodel.toEditableContact
import app.design.InputField
import designsystem.menuContentColor
import java.util.Date
import strings.ContactStrings
import u2.s0_2
import y2.b0_2
import y2.b_2
import z2.a_2
import z2.c_2
import z2.d0_2
import z2.j_2
import z2.y_2

object ComposableSingletons {
    /**
     * Every icon here passes a null contentDescription, so accessibility services treat it as
     * decoration.
     */
    val headerIcon: @Composable () -> Unit = {
        Icon(b_2.a(Icons.Default), contentDescription = null)
    }

    /**
     * The body is the same fixed label text from ContactStrings for any argument the slot is
     * called with.
     */
    val pillButtonContent: @Composable RowScope.(s0_2) -> Unit = {
        Text(stringResource(ContactStrings.pillButtonLabel))
    }

    val headerActionIcon: @Composable () -> Unit = {
        Icon(b0_2.a(Icons.Default), contentDescription = null)
    }

    /**
     * The icon and the text share menuContentColor so the row reads as one colour; the 16.dp start
     * padding keeps the text apart from the icon.
     */
    val dropdownItemContent: @Composable RowScope.() -> Unit = {
        Icon(j_2.a(Icons.b_2), contentDescription = null, tint = menuContentColor)
        Text(
            stringResource(ContactStrings.dropdownItemLabel),
            modifier = Modifier.padding(start = 16.dp),
            color = menuContentColor,
            fontSize = 16.sp,
        )
    }

    val sectionIcon: @Composable () -> Unit = {
        Icon(d0_2.a(Icons.b_2), contentDescription = null)
    }

    /**
     * Each field's value is the constant "" and its change handler does nothing, so typing never
     * shows in these fields.
     */
    private val fieldsSectionContent: @Composable () -> Unit = {
        Column {
            InputField(value = "", onValueChange = {}, label = stringResource(ContactStrings.firstFieldLabel))
            InputField(value = "", onValueChange = {}, label = stringResource(ContactStrings.secondFieldLabel))
            InputField(value = "", onValueChange = {}, label = stringResource(ContactStrings.thirdFieldLabel))
        }
    }

    // Sample form used for previewing the edit screen
    private val previewContent: @Composable () -> Unit = {
        val editableContact = Contact(
            "Alex",
            "Sample",
            EmailAddress("alex@mail.example", OptInType.EXPLICIT, confirmStatus = "confirmed"),
            listIds = listOf("xyz1001", "xyz1002"),
            phoneNumbers = listOf(
                Contact.PhoneNumber("abc123", "+15555550100", PhoneType.HOME, Date(), Date()),
                Contact.PhoneNumber("abc123", "+15555550100", PhoneType.MOBILE, Date(), Date()),
                Contact.PhoneNumber("abc123", "+15555550100", PhoneType.OTHER, Date(), Date()),
            ),
        ).toEditableContact()
        val phoneLabelItems = listOf(
            PhoneNumberFilterItem(ContactStrings.phoneHome, type = PhoneLabel.Home),
            PhoneNumberFilterItem(ContactStrings.phoneWork, type = PhoneLabel.Work),
            PhoneNumberFilterItem(ContactStrings.phoneMobile, type = PhoneLabel.Mobile),
            PhoneNumberFilterItem(ContactStrings.phoneFax, type = PhoneLabel.Fax),
            PhoneNumberFilterItem(ContactStrings.phoneOther, type = PhoneLabel.Other),
        )
        Column(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // A fixed value is paired with error text so the preview shows the field in its error
            // state.
            InputField(
                value = "sam.lee.example",
                onValueChange = {},
                label = "Email address",
                errorText = "Invalid email address",
            )
            // An empty selection together with error text shows the selector's validation message.
            ListsSelector(emptyList(), onClick = {}, errorText = "Please select at least one list")
            // No expanded argument is passed here, so this section opens in whatever default
            // ExpandableSection uses.
            ExpandableSection(
                stringResource(ContactStrings.fieldsSectionTitle),
                a_2.a(Icons.b_2),
                accentColor = MaterialTheme.colors.j(),
                content = fieldsSectionContent,
            )
            // expanded = true keeps the phone rows visible in the preview without a click.
            ExpandableSection(
                stringResource(ContactStrings.phoneSectionTitle),
                y_2.a(Icons.b_2),
                accentColor = MaterialTheme.colors.j(),
                expanded = true,
            ) {
                Column {
                    // If phoneNumbers is null, no rows are drawn, but the add button below still
                    // shows. Each row gets its own current label and the same five label choices.
                    editableContact.phoneNumbers?.forEach { phoneNumber ->
                        PhoneNumberRow(phoneNumber, phoneNumber.label, phoneLabelItems, {})
                    }
                    AddItemButton(stringResource(ContactStrings.addPhoneNumber), c_2.a(Icons.b_2), {})
                }
            }
            // Spacing adds up here: the 16.dp spacedBy gap, this 36.dp spacer and the 16.dp
            // vertical padding leave 68.dp below the phone section.
            Spacer(Modifier.height(36.dp))
        }
    }

    /**
     * The Material Surface gives the preview the theme's surface background and content colour.
     */
    private val previewSurface: @Composable () -> Unit = {
        Surface(content = previewContent)
    }
}
