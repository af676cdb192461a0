package app.contentunavailable

import androidx.compose.ui.graphics.Color
import ui.theme.ColorPalette

/** Colours of the search field and help card: content, borders, placeholder, error and card text. */
val ContentColor: Color = ColorPalette.getColor11()
val UnfocusedBorderColor: Color = ColorPalette.getColor06()
val FocusedBorderColor: Color = ColorPalette.getColor17()
val PlaceholderColor: Color = ColorPalette.getColor06()
val ErrorColor: Color = ColorPalette.getColor32()
val CardBorderColor: Color = ColorPalette.getColor04()
val TextPrimaryColor: Color = ColorPalette.getColor11()
val TextSecondaryColor: Color = ColorPalette.getColor10()

/** Filter menu: its background closed and open, and the check mark of the chosen entry. */
val MenuBackgroundColor: Color = Color.White
val MenuBackgroundExpandedColor: Color = ColorPalette.getColor03()
val CheckmarkColor: Color = ColorPalette.getColor18()

/** Segment menu: the track behind the segments and the label of a selected and an unselected segment. */
val SegmentMenuBackground: Color = ColorPalette.getColor03()
val SelectedSegmentContent: Color = ColorPalette.getColor11()
val UnselectedSegmentContent: Color = ColorPalette.getColor10()

/** The status chips on the contact details header: header-coloured text on white. */
val StatusLabelBackgroundColor: Color = Color.White
val StatusLabelTextColor: Color = ColorPalette.getColor01()
