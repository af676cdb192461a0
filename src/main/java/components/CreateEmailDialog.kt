package components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.res.stringResource
import app.compose.InputFieldDialog
import com.melvevex.toolkit.R

/**
 * Asks for the name of the email made from a template. name seeds the field; a non-blank error is
 * shown under it until the name is edited (onNameChange). Names are capped at 80 characters.
 */
@Composable
fun CreateEmailDialog(
    name: String,
    error: String,
    onNameChange: (String) -> Unit,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val enteredName = rememberSaveable { mutableStateOf(name) }
    InputFieldDialog(
        title = stringResource(R.string.campaign_name_title),
        text = enteredName.value,
        onValueChange = {
            enteredName.value = it
            onNameChange(it)
        },
        label = stringResource(R.string.campaign_name_label),
        errorMessage = error.ifBlank { null },
        maxLength = 80,
        singleLine = true,
        positiveButtonLabel = stringResource(R.string.save),
        negativeButtonLabel = stringResource(android.R.string.cancel),
        onDialogDismiss = onDismiss,
        onConfirmButtonClicked = { onConfirm(enteredName.value) },
        onCancelButtonClicked = onCancel,
    )
}
