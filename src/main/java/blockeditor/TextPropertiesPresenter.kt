/*
 * Drives a properties toolbar for a button-style text block by turning currentState into a list of
 * toolbar buttons. It sends that list from init and after every click, color change or data
 * change. Toggle, selection and stepper clicks update currentState through copy. Color, link,
 * padding and margin clicks send an EditorToolbar effect instead, and color and link values come
 * back through setColor and onDataChanged. applyComponent writes currentState onto a
 * ButtonComponent, and canApply reports whether the two differ.
 */
package blockeditor

import com.melvevex.newton.editor.ButtonId
import com.melvevex.newton.editor.FontRegistry
import app.design.DrawableIds
import app.editor.CpeId
import app.gradient.EditableColor
import app.layout.ButtonComponent
import app.layout.ConfigReader
import app.layout.HorizontalAlignment
import app.layout.Insets2
import app.layout.Spacing
import app.linkeditor.EditableLink
import resources2.AppIds
import resources2.DimenIds
import ui.ButtonComponentState
import ui.applyState
import ui.isStateChanged

class TextPropertiesPresenter(
    initialState: ButtonComponentState,
    private val editorConfig: FontRegistry
) : BaseBlockEditor<ButtonComponentState>(initialState) {

    private val fonts = editorConfig.allFonts
    /**
     * Holds one string choice per font, in allFonts order, with the font's id as the choice id;
     * onButtonClicked maps a chosen id back to its font.
     */
    private val fontChoices = fonts.map {
        ButtonId.SelectionButton.SelectionChoice.StringSelection(
            id = CpeId(it.id),
            buttonText = it.displayName
        )
    }

    /**
     * Runs after the property initializers above, so fontChoices already exists when buildButtons
     * reads it.
     */
    init {
        val buttons = buildButtons()
        sendButtons(buttons)
    }

    /**
     * Builds a fresh list from currentState on every call, so pressed, selected and value fields
     * mirror the latest state.
     */
    private fun buildButtons(): List<ButtonId> {
        val selectedFontChoiceId =
        CpeId(editorConfig.findFont(currentState.fontFamily).id)
        // When the state's font has no matching choice, the last font is shown as selected; an
        // empty allFonts makes last() throw.
        val selectedChoice = fontChoices.firstOrNull { it.id == selectedFontChoiceId } ?: fontChoices.last()

        fun linkButton() = ButtonId.ToggleButton(
        pressed = currentState.link.hasLink(),
        id = CpeId("link"),
        labelId =  AppIds.editorLink,
        drawableId = DrawableIds.link
        )

        fun fontButton() = ButtonId.SelectionButton(
        id = CpeId("font"),
        items = fontChoices,
        selectedItemId = selectedChoice.id,
        labelId = AppIds.editorFont,
        drawableId = DrawableIds.font
        )

        // The stepper's bounds come from the config's font size range, converted to an IntRange.
        fun fontSizeButton() = ButtonId.StepperButton(
        id = CpeId("font_size"),
        value = currentState.fontSize,
        labelId =  AppIds.editorFontSize,
        validRange = editorConfig.fontSizes.range.toIntRange(),
        valueDescriptionId =  AppIds.fontSizeValue,
            icon = null
        )

        fun fgColorButton() = ButtonId.TextColorButton(
        id = CpeId("fg_color"),
        color = currentState.color,
        labelId =  AppIds.editorTextColor,
        label = ""
        )

        fun bgColorButton() = ButtonId.FillColorButton(
        id = CpeId("bg_color"),
        color = currentState.backgroundColor,
        labelId =  AppIds.editorBackgroundColor,
        label = ""
        )


        fun boldButton() =  ButtonId.ToggleButton(
        id = CpeId("bold"),
        pressed = currentState.isBold,
        labelId =  AppIds.editorBold,
        drawableId = DrawableIds.bold
        )


        fun italicButton() = ButtonId.ToggleButton(
        id = CpeId("italic"),
        pressed = currentState.isItalic,
        labelId =  AppIds.editorItalic,
        drawableId = DrawableIds.italic
        )


        fun underlineButton() = ButtonId.ToggleButton(
        id = CpeId("underline"),
        pressed = currentState.isUnderline,
        labelId =  AppIds.editorUnderline,
        drawableId = DrawableIds.underline
        )


        // The selected id is the enum name in lower case, so HorizontalAlignment.Left gives
        // "left", matching the choice ids below.
        fun alignmentButton() =  ButtonId.SelectionButton(
        id = CpeId("alignment"),
        items = listOf(
            ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                id = CpeId("left"),
                iconId = DrawableIds.alignLeft,
                descriptionId =  AppIds.editorAlignLeft,
            ),
            ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                id = CpeId("center"),
                iconId = DrawableIds.alignCenter,
                descriptionId = AppIds.editorAlignCenter,
            ),
            ButtonId.SelectionButton.SelectionChoice.IconResSelection(
                id = CpeId("right"),
                iconId = DrawableIds.alignRight,
                descriptionId =  AppIds.editorAlignRight,
            )
        ),
        selectedItemId = CpeId(currentState.alignment.name.lowercase()),
        labelId =  AppIds.editorAlignment
        )


        // The list order is the toolbar order, and onButtonClicked matches on each id used here,
        // so renaming one means renaming its branch too.
        return buildList {
            add(linkButton())
            add(fontButton())
            add(fontSizeButton())
            add(fgColorButton())
            add(bgColorButton())
            add(boldButton())
            add(italicButton())
            add(underlineButton())
            add(alignmentButton())
            add(
                ButtonId.LauncherButton(
                    id = CpeId("abc_padding"),
                    labelId =  AppIds.editorPadding,
                    drawableId = DimenIds.padding
                )
            )
            add(
                ButtonId.LauncherButton(
                    id = CpeId("abc_margin"),
                    labelId =  AppIds.editorMargin,
                    drawableId = DimenIds.margin
                )
            )

        }
    }


    /**
     * Casts without checking, so component must be a ButtonComponent or a ClassCastException is
     * thrown.
     */
    override fun applyComponent(component: ConfigReader) {
        (component as ButtonComponent).applyState(currentState)
    }

    /**
     * Dispatches on the button id; an id with no branch changes nothing but still rebuilds and
     * resends the buttons.
     */
    override fun onButtonClicked(button: ButtonId) {
        when(button.id) {
            CpeId("font") -> {
                val state = currentState
                currentState = 
                    state.copy(
                        fontFamily = fonts.first {
                            // The choice id is a font id, mapped back here to that font's
                            // webFamily; first throws if no font has that id.
                            it.id == (button as ButtonId.SelectionButton).selectedItemId.toString()
                        }.webFamily
                    )
                
            }
            CpeId("font_size") -> {
                val it = currentState
                currentState = it.copy(fontSize = (button as ButtonId.StepperButton).value)
            }
            // The color is not changed here: the effect carries the current color with the
            // Foreground target, the same target setColor uses to choose which field to update.
            CpeId("fg_color") ->                         sendEffect(
                EditorToolbar.EditorAction.ColorPickerAction(
                    EditableColor(
                        color = (button as ButtonId.TextColorButton).color,
                        which = EditableColor.ColorTarget.Foreground
                    )
                )
            )


            // Toggle buttons report their new pressed flag, which is copied straight into the
            // matching style field.
            CpeId("bold") -> {
                val it = currentState
                currentState = 
                    it.copy(
                        isBold = (button as ButtonId.ToggleButton).pressed
                    )
                
            }

            CpeId("italic") -> {
                val it = currentState
                currentState = 
                    it.copy(isItalic = (button as ButtonId.ToggleButton).pressed)
                
            }
            CpeId("underline") -> {
                val it = currentState
                currentState = 
                    it.copy(
                        isUnderline = (button as ButtonId.ToggleButton).pressed
                    )
                
            }

            // The effect carries the current link and content; onDataChanged reads an EditableLink
            // back into those same two fields.
            CpeId("link") ->
                sendEffect(
                     EditorToolbar.EditorAction.LinkEditorAction(
                        EditableLink(
                            link = currentState.link,
                            text = currentState.content
                        )
                    )
                )

            CpeId("bg_color") -> sendEffect(
                EditorToolbar.EditorAction.ColorPickerAction(
                    EditableColor(
                        color = (button as ButtonId.FillColorButton).color,
                        which = EditableColor.ColorTarget.Background
                    )
                )
            )
            CpeId("alignment") -> {
                val it = currentState
                currentState = 
                    it.copy(
                        alignment = when ((button as ButtonId.SelectionButton).selectedItemId)
                        {
                            // Any other id, including "center", falls back to Center.
                            CpeId("left") -> HorizontalAlignment.Left
                            CpeId("right") -> HorizontalAlignment.Right
                            else -> HorizontalAlignment.Center
                        }
                    )
                
            }

            // Padding and margin clicks only send an effect; state for them is changed through
            // setPaddingAndMargin.
            CpeId("abc_padding") ->
                sendEffect(EditorToolbar.EditorAction.ShowPaddingBottomSheetAction)

            CpeId("abc_margin") ->
                sendEffect(EditorToolbar.EditorAction.ShowMarginBottomSheetAction)

        }
        // Rebuilds after every branch, including effect-only ones, so the toolbar reflects state
        // as it stands now.
        sendButtons(buildButtons())
    }


    /**
     * The color's target selects the field: Foreground sets color and Background sets
     * backgroundColor.
     */
    override fun setColor(color:  EditableColor) {
        currentState = 
            when (color.which) {
                EditableColor.ColorTarget.Foreground -> currentState.copy(
                    color = color.color
                )
                EditableColor.ColorTarget.Background -> currentState.copy(
                    backgroundColor = color.color
                )
            }
        
        sendButtons(buildButtons())
    }


    /**
     * Apply is offered only when the component's state differs from currentState, as
     * isStateChanged reports.
     */
    override fun canApply(component: ConfigReader)=  (component as ButtonComponent).isStateChanged(currentState)

    override fun isInlineEnabled() = false

    override fun onDataChanged(data: Any?) {
        // data must be an EditableLink; any other type makes this cast throw.
        val link = data as EditableLink
        if (data == link) {
            // A null link text keeps the existing content, so only the link changes.
            currentState = 
                currentState.copy(
                    link = link.toLink(),
                    content = link.text ?: currentState.content
                )
            
        }
        // Rebuilt so the link toggle's pressed state follows hasLink on the new link.
        sendButtons(buildButtons())


    }

    /**
     * Vertical inner padding is verticalPadding; horizontal is verticalPadding too when samePadding
     * is true, else horizontalPadding.
     */
    fun setPaddingAndMargin(verticalPadding: Int, horizontalPadding: Int, samePadding: Boolean, rightMargin : Int, topMargin: Int, bottomMargin: Int, leftMargin: Int, uniformMargin: Boolean) {
        // Replaces padding and margin in one copy. With samePadding true, vertical 8 and
        // horizontal 4 give Sides(horizontal = 8, vertical = 8). Unlike the click handlers,
        // neither this nor the two setters below resend buttons.
        currentState = 
            currentState.copy(
                innerPadding = Spacing.Sides(
                    horizontal = if (samePadding) verticalPadding else horizontalPadding,
                    vertical = verticalPadding
                ),
                margin = if(uniformMargin) {
                    // When uniformMargin is true, all four margins are rightMargin.
                    Insets2.Edges(
                        top = rightMargin,
                        bottom = rightMargin,
                        left = rightMargin,
                        right = rightMargin
                    )
                } else{
                    // Otherwise each margin takes its own value.
                    Insets2.Edges(
                        top = topMargin,
                        bottom = bottomMargin,
                        left = leftMargin,
                        right = rightMargin
                    )
                }
            )
            
    }

    /**
     * Stores the range as given, without checking its bounds.
     */
    fun setSelection(range: IntRange) {
        currentState = 
            currentState.copy(
                selectionRange = range
            )
        
    }

    fun setText(text: String) {
        currentState = 
            currentState.copy(
                content = text
            )
        
    }
}
