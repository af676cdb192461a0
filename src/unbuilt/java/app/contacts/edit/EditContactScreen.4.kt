package app.contacts.edit

import android.content.res.Resources
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.address.PhoneNumber
import app.address.PhoneType2
import app.antispam.consent.AntiSpamPolicyConsent
import app.antispam.consent.ContactsSheetType
import app.antispam.consent.addContactConsentTooltipBottomSheet
import app.antispam.consent.emailPermissionsBottomSheet
import app.contacts.PolicyUrl
import app.contacts.StringIds
import app.contentunavailable.FilterMenu
import app.design.InputFieldBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import l3.d6_2
import l4.b0_2
import y8.j0_2

@Composable
private fun bottomSheetContent(
    sheetTypeState: MutableState<ContactsSheetType>,
    viewModel: ContactEditViewModel,
    scope: CoroutineScope,
    function: Function2<*, *, *>,
    layoutScope: ColumnScope,
) {
    val title = stringResource(StringIds.sheetTitle)
    // Both sheet types share one title and differ only in the button content built inside.
    when (getTipValue(sheetTypeState)) {
        ContactsSheetType.AddContactsBottomSheet -> AntiSpamPolicyConsent.showTooltipInfoBottomSheet(
            title
        ) {
            permissionsSheetButton(viewModel, scope, function)
        }

        ContactsSheetType.EmailPermissionsSheet -> AntiSpamPolicyConsent.showTooltipInfoBottomSheet(
            title
        ) {
            sheetActionButton(scope, function, viewModel)
        }
    }
}

private fun readBoolean(state: MutableState<Boolean>): Boolean {
    return state.value
}

@Composable
private fun permissionsSheetButton(viewModel: ContactEditViewModel, scope: CoroutineScope, function: Function2<*, *, *>) {
    // The same permission check picks the consent text here and is passed again below as a flag,
    // so the text and the flag stay in step.
    val label = if (viewModel.hasAdvancedEmailPermissions()) {
        stringResource(StringIds.consentTextWithPermissions)
    } else {
        stringResource(StringIds.consentText)
    }
    val consentText = label
    addContactConsentTooltipBottomSheet(
        { url: PolicyUrl ->
            onSheetAction(
                scope,
                viewModel,
                function,
                url,
            )
        }, Modifier, viewModel.hasAdvancedEmailPermissions(), true, consentText,
    )
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun onSheetAction(scope: CoroutineScope, viewModel: ContactEditViewModel, function: Function2<*, *, *>, url: PolicyUrl) {
    // launch only schedules the coroutine and returns at once, so the knowledge-base action below
    // is sent without waiting for it.
    scope.launch { ShowAddContactsSheetCoroutine(function) }
    viewModel.actions().accept(ContactEditViewModel.Action.OpenKnowledgeBaseArticle(url))
}

@Composable
private fun EditablePhoneNumber(
    number: PhoneNumber,
    currentType: PhoneType2,
    list: List<PhoneNumberFilterItem>,
    onChange: (PhoneNumber) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The "Other" type is only offered when it is the current type
        val availableTypes = list.filter { item -> currentType == PhoneType2.Other || item.type != PhoneType2.Other }
        // An empty list throws here, so callers must pass at least one item. If no item matches
        // currentType, the first item is shown as selected.
        val selectedType = list.find { item -> item.type == currentType } ?: list.first()

        // The menu keeps a 120dp minimum width so short type labels do not shrink it below the
        // touch area.
        FilterMenu(
            items = availableTypes,
            selectedItem = selectedType,
            onSelected = { item -> onPhoneTypeSelected(onChange, number, item) },
            modifier = Modifier
                .wrapContentWidth()
                .sizeIn(minWidth = 120.dp),
            contentPadding = PaddingValues(
                horizontal = 16.dp,
                vertical = 8.dp,
            ),
        )

        val phoneNumberText = number.phoneNumber
        // isBlank also counts whitespace-only input, so "   " shows the blank-number error just
        // like "".
        val errorText = if (number.phoneNumber.isBlank()) {
            stringResource(StringIds.phoneNumberBlankText)
        } else {
            null
        }
        // Phone keyboard with autocorrect off, so digits and symbols are not rewritten while
        // typing.
        InputFieldBody(
            phoneNumberText,
            { value -> onPhoneNumberChanged(onChange, number, value) },
            Modifier.align(Alignment.CenterVertically),
            null,
            null,
            null,
            false,
            false,
            errorText,
            null,
            null,
            false,
            0,
            label,
            null,
            null,
            null,
            KeyboardOptions(autoCorrectEnabled = false, keyboardType = KeyboardType.Phone),
        )
    }
}

@Composable
private fun sheetActionButton(scope: CoroutineScope, function: Function2<*, *, *>, viewModel: ContactEditViewModel) {
    emailPermissionsBottomSheet({ url: PolicyUrl ->
        onSheetDismissed(
            scope,
            viewModel,
            function,
            url,
        )
    }, Modifier, viewModel.hasAdvancedEmailPermissions())
}

private fun onPhoneTypeSelected(onChange: (PhoneNumber) -> Unit, number: PhoneNumber, item: PhoneNumberFilterItem) {
    // copy replaces only the type and keeps the number text, so changing the type never clears
    // what was typed.
    onChange.invoke(number.copy(type = item.type))
}

/**
 * Same flow as onSheetAction, but it launches the email-permissions coroutine instead of the
 * add-contacts one.
 */
private fun onSheetDismissed(scope: CoroutineScope, viewModel: ContactEditViewModel, function: Function2<*, *, *>, url: PolicyUrl) {
    scope.launch { ShowEmailPermissionsSheetCoroutine(function) }
    viewModel.actions().accept(ContactEditViewModel.Action.OpenKnowledgeBaseArticle(url))
}

private fun onPhoneNumberChanged(onChange: (PhoneNumber) -> Unit, number: PhoneNumber, value: String) {
    // Each keystroke sends a new copy through onChange. The field shows number.phoneNumber, so the
    // edit only appears once the caller passes the updated number back.
    onChange.invoke(number.copy(phoneNumber = value))
}

@Composable
private fun contentScaffold(
    modifier: Modifier,
    scaffoldState: ScaffoldState,
    titleRes: Int,
    navController: j0_2,
    viewModel: ContactEditViewModel,
    uiState: d6_2,
    actionsState: MutableState<Boolean>,
    sheetTypeState: MutableState<ContactsSheetType>,
    scope: CoroutineScope,
    function: Function2<*, *, *>,
    controller: b0_2,
    contentState: MutableState<Boolean>,
    resources: Resources,
    extraContentState: MutableState<Boolean>,
) {
    // The Scaffold's paddingValues are passed to the content so it is laid out below the top bar
    // instead of under it.
    Scaffold(
        modifier = modifier,
        scaffoldState = scaffoldState,
        topBar = { topBarContent(titleRes, navController, viewModel, uiState, actionsState) },
    ) { paddingValues ->
        drawContentWithPadding(
            sheetTypeState, viewModel, navController, uiState, scope, function, controller, contentState, resources,
            extraContentState, paddingValues
        )
    }
}

@Composable
private fun topBarContent(
    titleRes: Int,
    navController: j0_2,
    viewModel: ContactEditViewModel,
    uiState: d6_2,
    actionsState: MutableState<Boolean>,
) {
    TopAppBar(
        title = { topBarTitle(titleRes) },
        navigationIcon = { topBarBackButton(navController) },
        actions = { topBarActions(viewModel, uiState, actionsState) },
    )
}
