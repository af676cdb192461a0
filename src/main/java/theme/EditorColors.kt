package theme

import androidx.compose.ui.graphics.Color
import ui.theme.BorderGray

/** The dashed outline the email editor draws around each block that can be selected. */
val selectionBorderColor: Color = BorderGray
