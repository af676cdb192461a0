package app.contacts.edit

import android.content.res.Resources
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.StringIds
import app.design.InputFieldEntry

/*
 * Part of the contact edit screen: the contact details and phone number sections,
 * the collapsible section layout and the small state helpers they use.
 */

@Composable
private fun ContactDetailsFields(viewModel: ContactEditViewModel, uiState: State<ContactEditViewModel.State>) {
    // Each field's error is worked out from its current value on every recomposition. A missing
    // contact is treated as an empty string, and a null result shows no error.
    Column {
        // First Name
        InputFieldEntry(
            value = currentState(uiState).contact?.firstName.orEmpty(),
            onValueChange = { updateFirstName(viewModel, it) },
            label = stringResource(StringIds.firstName),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.firstName.orEmpty())?.errorMessageId?.let { stringResource(it) }
        )

        // Last Name
        InputFieldEntry(
            value = currentState(uiState).contact?.lastName.orEmpty(),
            onValueChange = { updateLastName(viewModel, it) },
            label = stringResource(StringIds.lastName),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.lastName.orEmpty())?.errorMessageId?.let { stringResource(it) }
        )

        // Job Title
        InputFieldEntry(
            value = currentState(uiState).contact?.jobTitle.orEmpty(),
            onValueChange = { updateJobTitle(viewModel, it) },
            label = stringResource(StringIds.jobTitle),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.jobTitle.orEmpty())?.errorMessageId?.let {
                stringResource(
                    it
                )
            }
        )

        // Company Name
        InputFieldEntry(
            value = currentState(uiState).contact?.companyName.orEmpty(),
            onValueChange = { updateCompanyName(viewModel, it) },
            label = stringResource(StringIds.companyName),
            errorText = ContactEditViewModel.findValidationError(currentState(uiState).contact?.companyName.orEmpty())?.errorMessageId?.let {
                stringResource(
                    it
                )
            }
        )
    }
}

/**
 * Each field edit is sent to the view model as an UpdateField action tagged with its field type.
 */
private fun updateFirstName(viewModel: ContactEditViewModel, firstName: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(firstName, ContactEditViewModel.FieldType.FirstName))
}

@Composable
private fun ContactSection(
    title: String,
    icon: ImageVector,
    modifier: Modifier = Modifier,
    initiallyCollapsed: Boolean = false,
    iconTint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current),
    collapsible: Boolean = false,
    content: @Composable () -> Unit
) {
    // remember has no key, so initiallyCollapsed is read only on first composition. Later changes
    // to it do not collapse or expand the section.
    val collapsedState = remember { mutableStateOf(initiallyCollapsed) }

    Column(modifier = modifier) {
        Row(
            modifier = modifier
                .padding(vertical = 8.dp)
                .clickable(enabled = collapsible) { toggleCollapsed(collapsedState) },
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(icon, "", tint = iconTint)

            Text(
                text = title,
                modifier = Modifier.weight(1f, fill = true),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            if (collapsible) {
                // A down arrow shows while collapsed, hinting that a tap expands the section.
                Icon(
                    if (isCollapsed(collapsedState)) Icons.Filled.KeyboardArrowDown else Icons.Filled.KeyboardArrowUp,
                    "",
                    tint = MaterialTheme.colors.onSurface.copy(alpha = 0.42f)
                )
            }
        }

        // The content animates in and out and leaves the composition once it is fully hidden.
        AnimatedVisibility(visible = !isCollapsed(collapsedState)) {
            content()
        }
    }
}

private fun updateLastName(viewModel: ContactEditViewModel, lastName: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(lastName, ContactEditViewModel.FieldType.LastName))
}

private fun isCollapsed(collapsedState: MutableState<Boolean>): Boolean {
    return collapsedState.value
}

private fun updateJobTitle(viewModel: ContactEditViewModel, jobTitle: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(jobTitle, ContactEditViewModel.FieldType.JobTitle))
}

private fun setCollapsed(collapsedState: MutableState<Boolean>, collapsed: Boolean) {
    collapsedState.value = collapsed
}

private fun updateCompanyName(viewModel: ContactEditViewModel, companyName: String) {
    viewModel.actions.accept(ContactEditViewModel.Action.UpdateField(companyName, ContactEditViewModel.FieldType.CompanyName))
}

/**
 * Flips the section between collapsed and expanded. Used only as the header's click handler.
 */
private fun toggleCollapsed(collapsedState: MutableState<Boolean>) {
    setCollapsed(collapsedState, !isCollapsed(collapsedState))
}

@Composable
private fun PhoneNumberFields(
    viewModel: ContactEditViewModel,
    uiState: State<ContactEditViewModel.State>,
    resources: Resources
) {
    Column {
        // Keying the block on the number count rebuilds every row whenever a number is added or
        // removed, so each row's remembered error state starts empty again. Edits that keep the
        // count keep those states.
        key(currentState(uiState).contact?.phoneNumbers?.size) {
            currentState(uiState).contact?.phoneNumbers?.forEach { phoneNumber ->
                // Per-row state handed to the change handler and read as the field's message.
                val phoneNumberError = remember { mutableStateOf<String?>(null) }
                val phoneType = phoneNumber.type

                // Offer only the types that the other numbers of the contact don't use yet.
                val phoneTypeOptions = viewModel.phoneTypeOptions.filter { option ->
                    val otherTypes = currentState(uiState).contact?.phoneNumbers
                        ?.filter { other -> other.type != phoneNumber.type }
                        ?.map { other -> other.type }
                    // With no contact or no phone list, otherTypes is null and every option is
                    // dropped. The row's own type is left out of otherTypes, so it stays
                    // selectable. For example, with numbers typed Mobile and Home, the Mobile row
                    // is offered every type except Home.
                    otherTypes != null && !otherTypes.contains(option.type)
                }

                // The row's error state is passed to the change handler, which can set it, and is
                // read back here as the field's message.
                PhoneNumberField(
                    phoneNumber = phoneNumber,
                    phoneType = phoneType,
                    phoneTypeOptions = phoneTypeOptions,
                    onPhoneNumberChange = { updated ->
                        onPhoneNumberChanged(resources, phoneNumber, viewModel, phoneNumberError, uiState, updated)
                    },
                    errorText = phoneNumberError.value
                )
            }
        }

        // Add phone number button
        if (!currentState(uiState).isLoading) {
            // The label changes once at least one number exists. The button stays hidden while
            // loading.
            AddButton(
                if (currentState(uiState).contact?.phoneNumbers?.isNotEmpty() == true) stringResource(StringIds.addAnotherPhoneNumber)
                else stringResource(StringIds.addPhoneNumber),
                Icons.Filled.Add,
                { addPhoneNumber(viewModel) }
            )
        }
    }
}
