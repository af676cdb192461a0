package app.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Marks an icon as an editable item: a light outline a little way around it. */
fun Modifier.iconDecoration(): Modifier =
    this.border(1.dp, Color.LightGray, RoundedCornerShape(4.dp)).padding(2.dp)
