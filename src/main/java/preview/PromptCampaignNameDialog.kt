/*
 * Compose dialog that asks for a campaign name. The typed text lives in saveable state seeded from
 * initialName. Each edit updates that state and then reports the new value to onNameChange, and
 * confirm hands the current state to onConfirm. onCancel and onClear go straight to the dialog as
 * its cancel and neutral handlers. Input is limited to one line of at most 80 characters.
 */
package preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import app.compose.showInputFieldDialog
import resources2.AppIds

@Composable
fun PromptCampaignNameDialog(
    initialName: String,
    placeholder: String? = null,
    onNameChange: (newName: String) -> Unit,
    onClear: () -> Unit,
    onConfirm: (name: String) -> Unit,
    onCancel: () -> Unit
) = renderDialog(initialName, placeholder, onNameChange, onClear, onConfirm, onCancel)

@Composable
private fun renderDialog(
    initialName: String,
    placeholder: String?,
    onNameChange: (newName: String) -> Unit,
    onClear: () -> Unit,
    onConfirm: (name: String) -> Unit,
    onCancel: () -> Unit
) {
    // initialName only seeds the state on first composition; later changes to the parameter do not
    // reset the text.
    val nameState = rememberSaveable { rememberNameState(initialName) }
    showInputFieldDialog(
        title = stringResource(AppIds.campaignNameTitle),
        text = getNameValue(nameState),
        onTextChanged = handleNameChange(onNameChange, nameState),
        hintText = stringResource(AppIds.campaignNameHint),
        positiveButtonText = stringResource(AppIds.campaignNamePositiveButton),
        negativeButtonText = stringResource(AppIds.campaignNameNegativeButton),
        neutralButtonText = stringResource(android.R.string.cancel),
        onConfirm = handleConfirm(onConfirm, nameState),
        onCancel = onCancel,
        onNeutral = onClear,
        placeholder = placeholder,
        maxLength = 80,
        singleLine = true,
        maxLines = 1
    )
}

private fun rememberNameState(initialName: String) = mutableStateOf(initialName)
private fun getNameValue(nameState: MutableState<String>) = nameState.value
private fun setNameValue(nameState: MutableState<String>, value: String) {
    nameState.value = value
}

/**
 * State is written before the callback, so onNameChange and a later confirm see the same text.
 */
private fun handleNameChange(
    onNameChange: (newName: String) -> Unit, nameState: MutableState<String>
): (newName: String) -> Unit = { value ->
    setNameValue(nameState, value)
    onNameChange(getNameValue(nameState))
}

/**
 * Reads the state at click time, so it confirms the latest edit.
 */
private fun handleConfirm(
    onConfirm: (name: String) -> Unit, nameState: MutableState<String>
): () -> Unit = {
    onConfirm(getNameValue(nameState))
}
