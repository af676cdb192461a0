/*
 * Runs a rich-text formatting toolbar for a text block by reading the styles under the current
 * selection from the Editable held in currentState and building buttons that reflect them. Clicks
 * apply or remove spans on that same Editable through the richtext2 helpers, store it back into
 * state, and rebuild and re-send the whole toolbar. Colors and links take a round trip: a click
 * sends an effect that opens a picker or link editor, and the result comes back through setColor
 * or onDataChanged. Before the link editor opens, the selection is saved in savedRange, and it is
 * restored when the edited link arrives. The view reports selection and text changes through
 * setSelectionRange and setDocumentText, which skip the rebuild when nothing differs.
 */
package blockeditor

import android.text.Editable
import android.text.InputFilter
import android.text.style.CharacterStyle
import android.text.style.ParagraphStyle
import app.design.DrawableIds
import app.editor.CpeId
import app.gradient.EditableColor
import app.gradient.EditableColor.ColorTarget
import app.layout.ConfigReader
import app.layout.TextBlock
import app.link.Color2
import app.link.Link
import app.linkeditor.EditableLink
import app.richtext2.InlineStyle
import app.richtext2.applyBackgroundColor
import app.richtext2.applyBlockStyle
import app.richtext2.applyBold
import app.richtext2.applyFontFamily
import app.richtext2.applyFontSize
import app.richtext2.applyForegroundColor
import app.richtext2.applyItalic
import app.richtext2.applyStrikethrough
import app.richtext2.applySubscript
import app.richtext2.applySuperscript
import app.richtext2.applyUnderline
import app.richtext2.formatLists
import app.richtext2.getLinks
import app.richtext2.insertLink
import app.richtext2.removeBackgroundColor
import app.richtext2.removeBold
import app.richtext2.removeForegroundColor
import app.richtext2.removeItalic
import app.richtext2.removeLink
import app.richtext2.removeStrikethrough
import app.richtext2.removeSubscript
import app.richtext2.removeSuperscript
import app.richtext2.removeUnderline
import app.richtext2.setAlignment
import app.richtext2.toCssToken
import app.richtext2.toCssTokens
import blockeditor.EditorToolbar.EditorAction as EditorToolbarAction
import com.melvevex.newton.editor.ButtonId
import com.melvevex.newton.editor.ButtonId.HighlightColorButton
import com.melvevex.newton.editor.ButtonId.LauncherButton
import com.melvevex.newton.editor.ButtonId.SelectionButton
import com.melvevex.newton.editor.ButtonId.StepperButton
import com.melvevex.newton.editor.ButtonId.TextColorButton
import com.melvevex.newton.editor.ButtonId.ToggleButton
import com.melvevex.newton.editor.FontRegistry
import kotlin.math.min
import resources2.AppIds
import resources2.DimenIds
import ui.TextComponentState
import ui.applyState
import ui.hasChanged

class RichTextPresenter(
  initialState: TextComponentState,
  editorConfig: FontRegistry,
) : BaseBlockEditor<TextComponentState>(initialState) {

  override fun isInlineEnabled(): Boolean = false
  private val config = editorConfig
  private val fontFamilies = editorConfig.allFonts
  /**
   * Holds one string choice per registered font, in allFonts order, keyed by the font id.
   * buildToolbarItems falls back to the first entry, so an empty font list would throw there
   * whenever no font matches.
   */
  private val fontOptions =
    fontFamilies.map { font ->
      SelectionButton.SelectionChoice.StringSelection(
        CpeId(font.id),
        buttonText = font.displayName,
      )
    }

  /**
   * Kotlin runs initializers in declaration order, so this block must stay below config and
   * fontOptions. buildToolbarItems reads both, and the first toolbar is sent straight from
   * initialState.
   */
  init {
    sendButtons(buildToolbarItems())
  }

  /**
   * Reads styles from a window of at most one character, not the whole selection, and uses
   * range.last as an end offset. For a selection 3..10 the window is 3..4, so only the first
   * character's styles count. A caret at 5..5 reads 4..5, the character before it. A caret at 0
   * gives the empty window 0..0.
   */
  private fun collectStyles(text: Editable, range: IntRange): List<InlineStyle> {
    var start = range.first
    val end = range.last
    // A collapsed caret steps back one character, so typing continues with the style of the text
    // just left of it.
    if (start > 0 && start == end) start--
    var adjustedEnd = min(start + 1, end)
    // A selection sitting on a line break reads the styles of the next line instead.
    if (range.first + 1 < text.length && text.subSequence(start, adjustedEnd).toString() == "\n") {
      // With a caret at 6 and a newline at index 5, the window 5..6 is "\n" and is replaced by
      // 6..7. The guard range.first + 1 < text.length keeps that window inside the text.
      start = range.first
      adjustedEnd = start + 1
    }
    // Paragraph spans with no CSS token are dropped by mapNotNull.
    val paragraphSpans = text.getSpans(start, adjustedEnd, ParagraphStyle::class.java).toList()
    val blockStyles = paragraphSpans.mapNotNull { it.toCssToken() }
    // A single character span can yield several tokens, hence flatMap. Inline tokens come before
    // block tokens in the returned list.
    val styleSpans = text.getSpans(start, adjustedEnd, CharacterStyle::class.java).toList()
    val inlineStyles = styleSpans.flatMap { it.toCssTokens() }
    return inlineStyles + blockStyles
  }

  /**
   * Rebuilds every button from currentState on each call, with no cached toolbar. Each button's
   * pressed or selected value is derived from collectStyles or from lineHeight. Button ids here
   * must match the ids onButtonClicked switches on.
   */
  private fun buildToolbarItems(): List<ButtonId> {
    val doc = currentState.htmlContent
    val range = currentState.normalizedSelection()
    val styles = collectStyles(doc, range)

    val fontStyle = styles.filterIsInstance<InlineStyle.FontFamily>().firstOrNull()
    // When there is no font token, the default font's web family is used. The name is then
    // resolved through findFont. If that id is not among the options, the first option is shown as
    // selected.
    val fontName = fontStyle?.webFamily ?: config.defaultFont.webFamily
    val resolvedFont = config.findFont(fontName)
    val selectedFontId = CpeId(resolvedFont.id)
    val selectedFont =
      fontOptions.find { it.id == selectedFontId } ?: fontOptions.first()

    val fontSizeStyle = styles.filterIsInstance<InlineStyle.FontSize>().firstOrNull()
    // When there is no size span, the stepper shows FontRegistry.largeSize.
    val fontSize = fontSizeStyle?.size ?: FontRegistry.largeSize

    // The header level string is used directly as the selected id, with "p" when no header token
    // exists. Levels must therefore read "h1", "h2" or "h3" to select those entries.
    val headerStyle = styles.filterIsInstance<InlineStyle.Header>().firstOrNull()

    val bgColorStyle = styles.filterIsInstance<InlineStyle.BackgroundColor>().firstOrNull()
    val fgColorStyle = styles.filterIsInstance<InlineStyle.ForegroundColor>().firstOrNull()

    val list = mutableListOf<ButtonId>()

    // Built here but appended after all formatting buttons, so padding and margin always sit at
    // the end of the toolbar.
    val spacingButtons = listOf(
      LauncherButton(CpeId("abc_padding"), icon = DimenIds.padding, labelId = AppIds.padding),
      LauncherButton(CpeId("abc_margin"), icon = DimenIds.margin, labelId = AppIds.margin),
    )

    // Absent color tokens give a default Color2() on the color buttons. Toggles are pressed only
    // when the matching token is present in styles.
    list.addAll(
      listOf(
        SelectionButton(
          id = CpeId("font"),
          items = fontOptions,
          labelId = AppIds.font,
          selectedItemId = selectedFont.id,
          icon = DrawableIds.font,
        ),
        StepperButton(
          id = CpeId("font_size"),
          labelId = AppIds.fontSize,
          highlighted = false,
          valueDescriptionId = AppIds.fontSizeUnit,
          validRange = config.fontSizes.range.toIntRange(),
          value = fontSize,
        ),
        TextColorButton(
          id = CpeId("fg_color"),
          labelId = AppIds.textColor,
          label = "",
          color = fgColorStyle?.let { Color2(it.color.toUInt()) } ?: Color2(),
          selected = false,
          focusable = false,
        ),
        HighlightColorButton(
          id = CpeId("bg_color"),
          labelId = AppIds.highlightColor,
          label = "",
          color = bgColorStyle?.let { Color2(it.color.toUInt()) } ?: Color2(),
          selected = false,
          focusable = false,
        ),
        ToggleButton(
          id = CpeId("bold"),
          icon = DrawableIds.bold,
          labelId = AppIds.bold,
          pressed = styles.contains(InlineStyle.Bold),
        ),
        ToggleButton(
          id = CpeId("italic"),
          icon = DrawableIds.italic,
          labelId = AppIds.italic,
          pressed = styles.contains(InlineStyle.Italic),
        ),
        ToggleButton(
          id = CpeId("underline"),
          icon = DrawableIds.underline,
          labelId = AppIds.underline,
          pressed = styles.contains(InlineStyle.Underline),
        ),
        SelectionButton(
          id = CpeId("alignment"),
          items = listOf(
            SelectionButton.SelectionChoice.IconResSelection(CpeId("left"), DrawableIds.alignLeft, AppIds.alignLeft),
            SelectionButton.SelectionChoice.IconResSelection(CpeId("center"), DrawableIds.alignCenter, AppIds.alignCenter),
            SelectionButton.SelectionChoice.IconResSelection(CpeId("right"), DrawableIds.alignRight, AppIds.alignRight),
            SelectionButton.SelectionChoice.IconResSelection(CpeId("justify"), DrawableIds.alignJustify, AppIds.alignJustify),
          ),
          labelId = AppIds.alignment,
          selectedItemId = when (styles.firstOrNull { it is InlineStyle.Alignment }) {
            // The first Alignment token is matched by equality. A missing token or any other value
            // shows "left".
            InlineStyle.Alignment.Center -> CpeId("center")
            InlineStyle.Alignment.Right -> CpeId("right")
            InlineStyle.Alignment.Justify -> CpeId("justify")
            else -> CpeId("left")
          },
        ),
        ToggleButton(
          id = CpeId("link"),
          icon = DrawableIds.link,
          labelId = AppIds.link,
          pressed = styles.contains(InlineStyle.Link()),
        ),
        SelectionButton(
          id = CpeId("line_height"),
          items = listOf(
            SelectionButton.SelectionChoice.StringSelection(CpeId("1"), "1"),
            SelectionButton.SelectionChoice.StringSelection(CpeId("1.2"), "1.2"),
            SelectionButton.SelectionChoice.StringSelection(CpeId("1.5"), "1.5"),
            SelectionButton.SelectionChoice.StringSelection(CpeId("2"), "2"),
          ),
          labelId = AppIds.lineHeight,
          selectedItemId = when (currentState.lineHeight) {
            // Uses exact float equality on lineHeight, so a stored value such as 1.25f is
            // displayed as "1". These ids are the strings onButtonClicked parses back into floats.
            1.2f -> CpeId("1.2")
            1.5f -> CpeId("1.5")
            2.0f -> CpeId("2")
            else -> CpeId("1")
          },
          icon = DrawableIds.lineHeight,
        ),
        ToggleButton(
          id = CpeId("ordered_list"),
          icon = DrawableIds.orderedList,
          labelId = AppIds.orderedList,
          pressed = styles.contains(InlineStyle.OList),
        ),
        ToggleButton(
          id = CpeId("unordered_list"),
          icon = DrawableIds.unorderedList,
          labelId = AppIds.unorderedList,
          pressed = styles.contains(InlineStyle.UList),
        ),
        ToggleButton(
          id = CpeId("strikethrough"),
          icon = DrawableIds.strikethrough,
          labelId = AppIds.strikethrough,
          pressed = styles.contains(InlineStyle.Strikethrough),
        ),
        ToggleButton(
          id = CpeId("superscript"),
          icon = DrawableIds.superscript,
          labelId = AppIds.superscript,
          pressed = styles.contains(InlineStyle.Superscript),
        ),
        ToggleButton(
          id = CpeId("subscript"),
          icon = DrawableIds.subscript,
          labelId = AppIds.subscript,
          pressed = styles.contains(InlineStyle.Subscript),
        ),
        SelectionButton(
          id = CpeId("header"),
          items = listOf(
            SelectionButton.SelectionChoice.StringResSelection(CpeId("h1"), AppIds.heading1Title, AppIds.heading1Subtitle),
            SelectionButton.SelectionChoice.StringResSelection(CpeId("h2"), AppIds.heading2Title, AppIds.heading2Subtitle),
            SelectionButton.SelectionChoice.StringResSelection(CpeId("h3"), AppIds.heading3Title, AppIds.heading3Subtitle),
            SelectionButton.SelectionChoice.StringResSelection(CpeId("p"), AppIds.paragraphTitle, AppIds.paragraphSubtitle),
          ),
          labelId = AppIds.header,
          selectedItemId = CpeId(headerStyle?.level ?: "p"),
        ),
      ),
    )
    list.addAll(spacingButtons)
    return list.toList()
  }

  /**
   * Casts to TextBlock, so any other ConfigReader throws ClassCastException.
   */
  override fun applyComponent(component: ConfigReader) {
    (component as TextBlock).applyState(currentState)
  }

  /**
   * doc is the Editable held in state, and the helpers are called on it with their results unused.
   * The edits therefore live in doc, which is written back below. Toggle branches read pressed as
   * the state to reach: true applies the style and false removes it.
   */
  override fun onButtonClicked(button: ButtonId) {
    val doc = currentState.htmlContent
    val range = currentState.normalizedSelection()
    when (button.id) {
      // Finds the font whose id equals the string form of the selected id. first throws
      // NoSuchElementException if none matches.
      CpeId("font") -> {
        val selection = button as SelectionButton
        val font =
          fontFamilies.first {
            val str = selection.selectedItemId.toString()
            it.id == str
          }
        applyFontFamily(doc, font.webFamily, range)
      }

      CpeId("font_size") -> applyFontSize(doc, (button as StepperButton).value, range)
      // No text edit happens here. The picker opens with the current color, and the chosen color
      // returns through setColor with the Foreground target.
      CpeId("fg_color") -> sendEffect(EditorToolbarAction.ColorPickerAction(EditableColor((button as TextColorButton).color, ColorTarget.Foreground)))

      CpeId("bold") -> {
        if ((button as ToggleButton).pressed) {
          applyBold(doc, range)
        } else {
          removeBold(doc, range)
        }
      }

      CpeId("italic") -> {
        if ((button as ToggleButton).pressed) {
          applyItalic(doc, range)
        } else {
          removeItalic(doc, range)
        }
      }

      CpeId("underline") -> {
        if ((button as ToggleButton).pressed) {
          applyUnderline(doc, range)
        } else {
          removeUnderline(doc, range)
        }
      }

      // The selected id string ("left", "center", "right" or "justify") is passed as the alignment
      // value.
      CpeId("alignment") -> setAlignment(doc, (button as SelectionButton).selectedItemId.toString(), range)
      // Edits the first link found in the selection. If there is none, a blank Link spanning the
      // selection is edited instead.
      CpeId("link") -> {
        val links = getLinks(doc, range)
        val first = links.firstOrNull() ?: (Link() to range)
        val link = first.first
        val second = first.second
        // until excludes last, so a range 2..7 yields the characters at 2 through 6.
        val text = doc.substring(second.first until second.last)
        val editableLink = EditableLink(link, text, EditableLink.DEFAULT_LINK_TYPES)
        // The selection is saved so onDataChanged can restore it when the link editor returns.
        currentState = currentState.copy(savedRange = currentState.normalizedSelection())
        sendEffect(EditorToolbarAction.LinkEditorAction(editableLink))
      }

      // Parses the choice id, so "1.2" becomes 1.2f. Any id that does not parse falls back to
      // 1.0f. Only state changes here, and no span is edited.
      CpeId("line_height") -> {
        val floatOrNull = (button as SelectionButton).selectedItemId.toString().toFloatOrNull()
        val lineHeight = floatOrNull ?: 1.0f
        val state = currentState.copy(lineHeight = lineHeight)
        currentState = state
      }

      CpeId("bg_color") -> sendEffect(EditorToolbarAction.ColorPickerAction(EditableColor((button as HighlightColorButton).color, ColorTarget.Background)))
      // isApply follows the toggle's new pressed state. The unordered branch differs only in
      // isOrdered.
      CpeId("ordered_list") -> formatLists(doc, isOrdered = true, isApply = (button as ToggleButton).pressed, range = range)
      CpeId("unordered_list") -> formatLists(doc, isOrdered = false, isApply = (button as ToggleButton).pressed, range = range)
      CpeId("strikethrough") -> {
        if ((button as ToggleButton).pressed) {
          applyStrikethrough(doc, range)
        } else {
          removeStrikethrough(doc, range)
        }
      }

      CpeId("superscript") -> {
        if ((button as ToggleButton).pressed) {
          applySuperscript(doc, range)
        } else {
          removeSuperscript(doc, range)
        }
      }

      CpeId("subscript") -> {
        if ((button as ToggleButton).pressed) {
          applySubscript(doc, range)
        } else {
          removeSubscript(doc, range)
        }
      }

      // The header level id and the state's defaultStyles are passed to applyBlockStyle.
      CpeId("header") -> applyBlockStyle(doc, (button as SelectionButton).selectedItemId.toString(), range, currentState.defaultStyles)
      // The padding and margin branches only send effects and leave doc untouched. The code below
      // still runs for them.
      CpeId("abc_padding") -> sendEffect(EditorToolbarAction.ShowPaddingBottomSheetAction)
      CpeId("abc_margin") -> sendEffect(EditorToolbarAction.ShowMarginBottomSheetAction)
    }
    // Runs after every branch, including the effect-only ones, so the toolbar is always rebuilt
    // after a click.
    currentState = currentState.copy(htmlContent = doc)
    sendButtons(buildToolbarItems())
  }

  /**
   * Receives the picker result. which picks the foreground or background span, and the selection
   * in state at that moment is the range edited.
   */
  override fun setColor(color: EditableColor) {
    val text = currentState.htmlContent
    val range = currentState.normalizedSelection()
    when (color.which) {
      ColorTarget.Foreground -> {
        // Color2.defaultColor means clear the color instead of setting one.
        if (color.color == Color2.defaultColor) {
          removeForegroundColor(text, range)
        } else {
          applyForegroundColor(text, color.color, range)
        }
      }

      ColorTarget.Background -> {
        if (color.color == Color2.defaultColor) {
          removeBackgroundColor(text, range)
        } else {
          applyBackgroundColor(text, color.color, range)
        }
      }
    }
    currentState = currentState.copy(htmlContent = text)
    sendButtons(buildToolbarItems())
  }

  /**
   * clearFocus is set before the comparison, so hasChanged sees it. The flag stays set whatever
   * the result.
   */
  override fun canApply(component: ConfigReader): Boolean {
    val textBlock = component as TextBlock
    currentState = currentState.copy(clearFocus = true)
    return textBlock.hasChanged(currentState)
  }

  /**
   * data must be an EditableLink, or the cast throws.
   */
  override fun onDataChanged(data: Any?) {
    val linkEvent = data as EditableLink
    if (data == linkEvent) {
      val doc = currentState.htmlContent
      val editRange2 = currentState.savedRange
      // Restores the selection saved when the link button was clicked, then clears savedRange so a
      // later call does not restore it again.
      if (editRange2 != IntRange.EMPTY) {
        val state = currentState.copy(
          selectionRange = currentState.savedRange,
          savedRange = IntRange.EMPTY,
        )
        currentState = state
      }
      val selectedRange = currentState.normalizedSelection()
      val existingLinks = getLinks(doc, selectedRange)
      // Edits the first existing link under the selection. Otherwise a new link built from the
      // event covers the selection.
      val linkPair = existingLinks.firstOrNull() ?: (linkEvent.toLink() to selectedRange)
      val currentLink = linkPair.first
      val currentRange = linkPair.second
      // An empty normalized URI removes every link found in the selection and inserts nothing.
      if (linkEvent.normalizedUri.length == 0) {
        for ((existingLink, range) in existingLinks) {
          removeLink(doc, existingLink, range)
        }
      } else {
        // The old link is removed first. If the event text is null or empty, nothing is reinserted
        // and the link is just dropped.
        removeLink(doc, currentLink, currentRange)
        val newText = linkEvent.text
        // For a non-empty range the covered text is replaced. For example, range 4..9 with text
        // "docs" is replaced and becomes 4..8, and that new range receives the link.
        if (newText != null && newText.length > 0 && currentRange.last > currentRange.first) {
          // Editable.replace passes text through InputFilters, so the filters are emptied first to
          // insert newText as given. The empty array stays on doc after this call.
          doc.filters = arrayOf<InputFilter>()
          doc.replace(currentRange.first, currentRange.last, newText)
          val insertedRange = IntRange(
            currentRange.first,
            currentRange.first + newText.length,
          )
          // savedRange is assigned on the current state object, not through copy.
          currentState.savedRange = insertedRange
          // Other fields of the link are kept, while uri and type come from the edited event.
          val newLink = currentLink.copy(uri = linkEvent.toLink().uri, type = linkEvent.type)
          insertLink(doc, newLink, newText, insertedRange, currentState.linkStyles)
        } else if (newText != null && newText.length > 0) {
          doc.filters = arrayOf<InputFilter>()
          doc.insert(selectedRange.last, newText)
          val insertedRange = IntRange(
            selectedRange.last,
            selectedRange.last + newText.length,
          )
          currentState.savedRange = insertedRange
          val newLink = currentLink.copy(uri = linkEvent.toLink().uri, type = linkEvent.type)
          insertLink(doc, newLink, newText, insertedRange, currentState.linkStyles)
        }
      }
    }
    // Rebuilds the toolbar even when only links were removed.
    sendButtons(buildToolbarItems())
  }

  /**
   * Called as the view's selection moves. An unchanged range returns early to avoid rebuilding the
   * toolbar.
   */
  fun setSelectionRange(textRange: IntRange) {
    if (currentState.selectionRange == textRange) {
      return
    }
    currentState = currentState.copy(selectionRange = textRange)
    sendButtons(buildToolbarItems())
  }

  /**
   * Skips state and toolbar updates when the incoming text equals the one already held.
   */
  fun setDocumentText(text: Editable) {
    if (currentState.htmlContent == text) {
      return
    }
    currentState = currentState.copy(htmlContent = text)
    sendButtons(buildToolbarItems())
  }
}
