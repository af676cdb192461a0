package theme

import androidx.compose.ui.graphics.Color
import ui.theme.BrandPrimary

/** Text colour of the selected tab in view-based tab bars. */
val SelectedTabColor: Color = BrandPrimary
