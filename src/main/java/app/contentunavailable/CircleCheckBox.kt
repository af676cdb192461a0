package app.contentunavailable

import androidx.compose.material.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A round check box for choosing one of several options; a tap reports the box as checked. */
@Composable
fun CircleCheckBox(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    RadioButton(selected = checked, onClick = { onCheckedChange(true) }, modifier = modifier)
}
