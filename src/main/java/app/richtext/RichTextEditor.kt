/*
 * Extends an editable text view with rich text handling: it keeps paragraph spans (numbered and
 * dot bullets, and headers) in step with line breaks, turns plain URL spans into styled links,
 * resolves web font placeholders before measuring, and moves clipboard content as HTML. Edits pass
 * through several hooks. The input filter merges a bullet line into the line above when its break
 * is deleted. The TextWatcher splits or rejoins bullets and headers around a typed or deleted
 * break. The SpanWatcher, which must be set as a span on each new buffer, renumbers lists and
 * realigns bullets as spans are added, moved or removed. The hooks share state: onSelectionChanged
 * caches the style spans the filter reads, the layout listener raises needsSpanRefresh for the
 * next text change, suppressSpanRestore stops renumbering from re-entering itself, and
 * onTouchEvent records the time that onSelectionChanged checks.
 */
package app.richtext

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.SpanWatcher
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.BulletSpan
import android.text.style.CharacterStyle
import android.text.style.ScaleXSpan
import android.text.style.URLSpan
import android.util.Pair
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.melvevex.newton.editor.FontRegistry
import app.editor.DeviceFontLoader
import app.link.LinkStyles
import resources.ViewIds
import app.richtext2.AnchorSpan
import app.richtext2.BulletDotSpan
import app.richtext2.HeaderSpan
import app.richtext2.IndentSpan
import app.richtext2.LinkSpan
import app.richtext2.NumberedListSpan
import app.richtext2.ParagraphMarker
import app.richtext2.WebFontSpan
import app.richtext2.appendHtml
import app.richtext2.applyHeaderSpan
import app.richtext2.findLineEnd
import app.richtext2.toHtml
import app.richtext2.unwrapHeader
import app.util2.dpToPx
import app.util2.emptyIfHash
import app.util2.isEmail
import app.util2.isPhone
import app.util2.isUrl

/**
 * Built in code with the FontRegistry that maps WebFontSpan families to device fonts; everything
 * the listeners rely on is set up in init.
 */
class RichTextEditor(
    context: Context,
    private val editorConfig: FontRegistry,
) : AppCompatEditText(context) {
    // Invoked with the current selection after text changes and on qualifying selection changes.
    private var selectionChangedListener: ((IntRange) -> Unit)? = null
    // Invoked with the edited text whenever a span other than a ScaleXSpan is added, changed or removed.
    private var spanChanged: (Editable) -> Unit = ::ignoreEditable
    // Character style spans covering the current selection.
    private var characterStyleSpans: List<CharacterStyle> = emptyList()
    /**
     * HTML style defaults passed to toHtml on cut or copy and to appendHtml on paste; null is
     * passed through as it is.
     */
    private var defaultStyles: Map<String, Any>? = null
    /**
     * Color, underline and bold for each LinkSpan created in onSpanAdded, also handed to
     * appendHtml on paste; with null, links get a null color and neither underline nor bold.
     */
    private var linkStyles: LinkStyles? = null
    /**
     * Leading indent in pixels for the NumberedListSpans built here, from 20 dp under the system
     * display metrics rather than this view's own resources.
     */
    private val indentPx: Int
    /**
     * Turns the device family of a matched font into a typeface in onMeasure.
     */
    private val fontResolver: DeviceFontLoader
    /**
     * Kept so setText can attach the same watcher to each new buffer; a SpanWatcher only hears
     * about spans in text it is itself set on.
     */
    private var spanWatcher: SpanWatcher? = null
    /**
     * Registered through addTextChangedListener in installListeners; the field only keeps a
     * reference to it.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * Set by the layout listener after it applies justification; the next onTextChanged then
     * strips every ScaleXSpan once and clears it.
     */
    private var needsSpanRefresh = false
    /**
     * Recursion guard around renumberBullets in onSpanRemoved, whose own span removals call
     * onSpanRemoved again.
     */
    private var suppressSpanRestore = false
    /**
     * Time of the last finger lift, in milliseconds; onSelectionChanged reports a collapsed
     * selection only within 100 ms of it, then resets it to 0 so later cursor moves stay silent.
     */
    private var lastTouchTime = 0L

    init {
        fontResolver = DeviceFontLoader(context)
        // When the flag is set, suggestions are turned off and the visible-password variation is
        // added to the current input type.
        if (isSamsungSpanBug)
            inputType = inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        id = ViewIds.EDIT_TEXT
        installListeners()
        // installListeners must run first so spanWatcher exists. The base constructor already set
        // the initial text while the field was still null, so the watcher is attached here over
        // the whole buffer, inclusive at both ends so it keeps covering text typed at either edge.
        spanWatcher?.let { editableText.setSpan(it, 0, editableText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE) }
        characterStyleSpans = emptyList()
        indentPx = Resources.getSystem().dpToPx(20)
    }

    /**
     * Checks the character two positions before startBefore, which is the last character of the
     * previous line when startBefore is a line start and the separator is one character; false
     * when startBefore is 0 or 1.
     */
    private fun hasBulletBefore(startBefore: Int) =
        if (startBefore > 1) editableText.getSpans(startBefore - 2, startBefore - 1, NumberedListSpan::class.java).isNotEmpty() else false

    /**
     * Replaces, rather than mutates, each later NumberedListSpan whose number exceeds
     * removedSpan's, keeping its range; nextEnd becomes the new spans' fourth constructor
     * argument, and both callers pass 0. The index counts every span from nextStart + 1 on in
     * start order, including ones left untouched.
     */
    private fun renumberBullets(sEditable: Spannable, removedSpan: NumberedListSpan, nextStart: Int, nextEnd: Int) {
        val fixList = mutableListOf<NumberedListSpan>()
        // Items numbered above the removed one take their position among the later items, counting
        // from the removed item's number. For example, removing 2 with later items 3 and 4 gives 2 and 3.
        for ((renumber, s) in sEditable.getSpans(nextStart + 1, sEditable.length, NumberedListSpan::class.java).sortedWith(SpanStartComparator(sEditable)).withIndex()) {
            if (s.number > removedSpan.number) {
                // all span starts/ends stay same -- just update the NumberedListSpan
                sEditable.setSpan(
                    NumberedListSpan(removedSpan.number + renumber , indentPx, s.color, nextEnd),
                    sEditable.getSpanStart(s), sEditable.getSpanEnd(s), Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                fixList.add(s)
            }
        }
        // Old spans are removed only after the loop, so their starts and ends are still readable
        // while replacements are placed; each removal is reported to the span watcher.
        fixList.forEach{ oldNumberedSpan -> sEditable.removeSpan(oldNumberedSpan) }
    }

    /**
     * Called from onSpanChanged with the span's new start and new end, so lineStart is really the
     * new end position. Example: in "ab\ncd", a bullet moved to 3..4 is rebuilt over 3..5, the end
     * of the text. Only NumberedListSpan and BulletDotSpan are recreated; any other BulletSpan is
     * just removed.
     */
    private fun extendBulletSpan(sEditable: Spannable, oldSpan: BulletSpan, spanStart: Int, lineStart: Int) {
        sEditable.removeSpan(oldSpan)
        // calculate the real end for this line, in case the old span has been extended.
        var lineEnd = sEditable.indexOf(System.lineSeparator(), lineStart + 1)
        if (lineEnd == -1) lineEnd = sEditable.length
        if (oldSpan is NumberedListSpan) {
            sEditable.setSpan(
                NumberedListSpan(oldSpan.number, indentPx, oldSpan.color),
                spanStart, lineEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } else if (oldSpan is BulletDotSpan) {
            sEditable.setSpan(
                BulletDotSpan(oldSpan.indent, oldSpan.gap, oldSpan.color, oldSpan.radius, oldSpan.level),
                spanStart, lineEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

    /**
     * Orders NumberedListSpans by their current start in sEditable; a span not attached to it
     * reports -1 and sorts first.
     */
    private class SpanStartComparator(val sEditable: Spannable) : Comparator<NumberedListSpan> {
        override fun compare(first: NumberedListSpan, second: NumberedListSpan): Int {
            return compareValues(sEditable.getSpanStart(first), sEditable.getSpanStart(second))
        }
    }

    /**
     * Categorises a link target for LinkSpan, and the order of checks matters: the two fixed
     * prefixes win over the email and phone checks. A string that is blank after emptyIfHash is
     * never "other" and falls through to "web", as does anything isUrl accepts.
     */
    private fun classifyUrl(url: String): String {
        return when {
            url.startsWith("https://files.sample-mailer.example") -> "document"
            url.startsWith("https://lp.sample-mailer-pages.example") -> "landing_page"
            url.isEmail() -> "email"
            url.isPhone() -> "phone"
            (url.emptyIfHash().isNotBlank() && !url.isUrl())-> "other"
            else -> "web"
        }
    }

    /**
     * Compares only the first character of the platform line separator.
     */
    private fun isLineSeparatorChar(c: Char): Boolean {
        return c == System.lineSeparator()[0]
    }

    // True when the line following the cursor begins with a numbered list item.
    private fun isCursorOnBullet(): Boolean {
        // indexOf returns -1 when no separator follows, and a separator at index 0 is also treated
        // as no next line; nextLineStart assumes a one-character separator.
        val lineEnd = editableText.indexOf(System.lineSeparator(), selectionEnd)
        if (lineEnd > 0) {
            val nextLineStart = lineEnd + 1
            if (nextLineStart < editableText.length) {
                if (editableText.getSpans(nextLineStart, lineEnd + 2, NumberedListSpan::class.java).isNotEmpty()) return true
            }
        }
        return false
    }

    /**
     * Renumbers every NumberedListSpan in the text in place by walking span transitions. A span
     * that starts exactly one character after the previous span's end continues the count; any
     * other start restarts it at 1. Example: items at 0..3 and 4..7 get 1 and 2, but if the second
     * started at 6, both would be 1.
     */
    private fun updateBulletSizes(spanStart: Int) {
        val editableLen = editableText.length
        var lastEnd = -1
        var lineCounter = 1
        var lastStart = -1
        var idx = 0
        while (idx < editableLen) {
            var endTransition = editableText.nextSpanTransition(idx, editableLen, NumberedListSpan::class.java)
            for (numbered in editableText.getSpans(idx, endTransition, NumberedListSpan::class.java)) {
                lastStart = editableText.getSpanStart(numbered)
                if (++lastEnd != lastStart) lineCounter = 1
                lastEnd = editableText.getSpanEnd(numbered)
                // The number is drawn at the size of the item's first characters.
                numbered.number = lineCounter++
            }
            if (lastStart == lastEnd) ++endTransition // skip zero length spans: a bullet spans minimum of 1 char
            idx = endTransition
        }
        // The numbers are changed on the existing span objects, which neither notifies the span
        // watcher nor triggers a relayout, so the view is redrawn explicitly.
        invalidate()
    }

    /**
     * Walks numbered spans from `from` in start order, keeping an expected number. A span numbered
     * above it is replaced with that number and the count advances; a span at or below it is left
     * alone and does not advance the count. Example: after item 2 is merged into item 1, items 3
     * and 4 become 2 and 3 with startNumber 2.
     */
    private fun renumberBulletsFrom(sEditable: Spannable, from: Int, startNumber: Int) {
        var number = startNumber
        for (numbered in sEditable.getSpans(from, sEditable.length, NumberedListSpan::class.java).sortedWith(SpanStartComparator(sEditable))) {
            if (numbered.number > number) {
                sEditable.setSpan(
                    NumberedListSpan(number, indentPx, numbered.color),
                    sEditable.getSpanStart(numbered), sEditable.getSpanEnd(numbered), Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                sEditable.removeSpan(numbered)
                number++
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Before measuring, resolve the typeface of any placeholder WebFontSpan instances
        for (placeHolderTypeFaceSpan in editableText.getSpans(0, editableText.length, WebFontSpan::class.java)) {
            // Only placeholders still without a typeface are resolved, so each span is looked up
            // once; doing it before super.onMeasure lets the layout measure with the real font.
            if (placeHolderTypeFaceSpan.typeface == null) {
                val matchedFont = editorConfig.findFont(placeHolderTypeFaceSpan.webFamily)
                placeHolderTypeFaceSpan.typeface = fontResolver.loadTypeface(matchedFont.deviceFamily)
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // Cached for the input filter, which checks it for anchor and link spans; a collapsed
        // selection yields the spans touching the cursor.
        characterStyleSpans = editableText.getSpans(selStart, selEnd, CharacterStyle::class.java).toList()
        // A range selection is always reported, but a bare cursor only when it follows a touch by
        // less than 100 ms. For example, a lift at 1000 and a change at 1060 is reported, while a
        // cursor moved later by code or keys is not.
        if (selStart != selEnd || (selStart == selEnd && System.currentTimeMillis() - lastTouchTime < 100)) {
            lastTouchTime = 0
            selectionChangedListener?.invoke(IntRange(selStart, selEnd))
        }
    }

    /**
     * Cut and copy are handled fully here and put the selection on the clipboard as HTML; paste is
     * handled only when the first clip item has HTML text, and otherwise the default handling
     * runs.
     */
    override fun onTextContextMenuItem(id: Int): Boolean {
        when (id) {
            android.R.id.cut, android.R.id.copy -> {
                // The copied builder is taken before any deletion, so cut still has its content;
                // ordered bounds keep a backwards selection valid.
                val builder = editableText.subSequence(safeSelectionStart, safeSelectionEnd) as SpannableStringBuilder
                if (id == android.R.id.cut) editableText.delete(safeSelectionStart, safeSelectionEnd)
                else setSelection(safeSelectionEnd)
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // defaultStyles shapes the HTML through toHtml; the clip carries no label.
                val clipData = ClipData.newHtmlText(null, "", builder.toHtml(defaultStyles))
                clipboard.setPrimaryClip(clipData)
                return true
            }
            android.R.id.paste -> {
                val clipBoard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Only the first item is read; a clip without HTML falls out of this branch to
                // super.
                clipBoard.primaryClip?.getItemAt(0)?.let {
                    val html = it.htmlText
                    if (html != null) {
                        // The HTML is parsed into a fresh builder with the current defaults and
                        // link styles, then replaces the ordered selection in one step.
                        editableText.replace(safeSelectionStart, safeSelectionEnd, SpannableStringBuilder().appendHtml(html, defaultStyles, linkStyles))
                        return true
                    }
                }
            }
        }
        return super.onTextContextMenuItem(id)
    }

    /**
     * selectionStart exceeds selectionEnd after a backwards drag; these three give the bounds in
     * order.
     */
    private val safeSelectionStart: Int
        get() = Math.min(selectionStart, selectionEnd)

    private val safeSelectionEnd: Int
        get() = Math.max(selectionStart, selectionEnd)

    private val safeSelection: IntRange
        get() = IntRange(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd))

    /**
     * Called from onTextChanged with its before count as end. It is true only when one character
     * was removed and nothing inserted, at least two characters remain from start on, a separator
     * lies at or after start, the character before start carries a NumberedListSpan, and
     * isCursorOnBullet holds.
     */
    private fun isBulletContinuation(start: Int, count: Int, end: Int): Boolean {
        // Single-character deletion in front of a numbered list line.
        val lastBreak = editableText.indexOf(System.lineSeparator(), start)
        // lastBreak is -1 when no separator follows, so newLineIndex > start then fails for any
        // start of 0 or more.
        val newLineIndex = lastBreak + end
        return editableText.subSequence(start, editableText.length).toString().length > 1
                && count == 0
                && end == 1
                && newLineIndex > start
                && editableText.getSpans(start - 1, start, NumberedListSpan::class.java).isNotEmpty() && isCursorOnBullet()
    }

    private fun installListeners() {
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reported after every edit, with the selection in order.
                selectionChangedListener?.invoke(safeSelection)
            }

            // Runs before the buffer changes, so the removed text and the spans around it can
            // still be read; before is the removed length and after the inserted one.
            override fun beforeTextChanged(s: CharSequence?, start: Int, before: Int, after: Int) {
                val removedEnd = start + before
                if (after == 0 && before < editableText.length && s != null) {
                    // Detect if a linebreak is to be removed.
                    val removed = s.subSequence(start, removedEnd).toString()
                    if (removed.contains('\n')) {
                        val removedPrefixChar = s.subSequence(0, start).toString().trim().lastOrNull()
                        val removedSuffixChar = s.subSequence(removedEnd, s.length).toString().lastOrNull()

                        if (removedPrefixChar != '\n' && removedSuffixChar != '\n') {
                            val ed = s as Editable
                            val spans = s as Spanned
                            val prev = spans.getSpans(start - 1, start, HeaderSpan::class.java).firstOrNull()
                            val succ = spans.getSpans(removedEnd, removedEnd + 1, HeaderSpan::class.java).firstOrNull()
                            // Mark the removed line break so onTextChanged() can rejoin the surrounding header spans.
                            if (prev != null || succ != null) {
                                // A zero-width mark at start stays at start once the range is
                                // deleted, which is where onTextChanged looks for it; it carries
                                // the removed range.
                                ed.setSpan(LineBreakMarker(start, removedEnd), start, start, Spannable.SPAN_MARK_MARK)
                            }
                        }
                    }
                }
                // Removing the whole text removes all bullet spans.
                if (after == 0 && before == editableText.length) {
                    // Every BulletSpan goes while the buffer still has its text, so none is left
                    // collapsed to zero length at position 0.
                    val bullets = editableText.getSpans(0, editableText.length, BulletSpan::class.java)
                    for (bullet in bullets) editableText.removeSpan(bullet)
                }
            }

            // start..insertedEnd is the new text, count characters long; before is how many
            // characters it replaced.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val insertedEnd = start + count

                // The whole text is renumbered after a single-character deletion that matches
                // isBulletContinuation.
                if (isBulletContinuation(start, count, before)) updateBulletSizes(start)

                // Discard the ScaleXSpan instances as the onLayoutChange listener will reapply them as necessary.
                if (needsSpanRefresh) {
                    editableText.getSpans(0, editableText.length, ScaleXSpan::class.java).forEach { editableText.removeSpan(it) }
                    needsSpanRefresh = false
                }

                // True only when exactly one newline character was inserted, so pasted multi-line
                // text, or a break entered together with other characters, skips the splitting.
                val newLineAdded = s?.subSequence(start, insertedEnd)?.toString() == "\n"
                if (newLineAdded) {
                    // A new line splits the block level spans of the line it was typed in.
                    val ed = s as Editable
                    val spans = s as Spanned

                    val bullets = spans.getSpans(start, insertedEnd, BulletSpan::class.java)
                    // Only the first bullet covering the insertion point is split, at the new
                    // break.
                    if (bullets.isNotEmpty()) splitBulletSpan(ed, bullets.first(), start)

                    val headers = spans.getSpans(start, insertedEnd, HeaderSpan::class.java)
                    if (headers.isNotEmpty()) {
                        val header = headers.first()
                        val headerStart = ed.getSpanStart(header)
                        val headerEnd = ed.getSpanEnd(header)
                        when {
                            // Example for a header over 0..6 after the break was typed: at 5, its
                            // last character, the header shrinks to 0..5 and the new line is
                            // plain. At 0, the header is reapplied as an empty range at 0 and a
                            // copy covers 1..6. At 3, the header keeps 0..3 and the copy takes
                            // 4..6.
                            start == headerEnd - 1    -> {
                                // Line break at the end: the header keeps only the part before it
                                unwrapHeader(ed, header)
                                applyHeaderSpan(ed, header, headerStart, start)
                            }
                            start == headerStart      -> {
                                unwrapHeader(ed, header)
                                applyHeaderSpan(ed, header, headerStart, start)
                                // The copy is built with the same level and attributes, so both
                                // lines carry the same header settings.
                                val spanCopy = HeaderSpan(header.level, header.attributes)
                                applyHeaderSpan(ed, spanCopy, start + 1, headerEnd)
                            }
                            else -> {
                                // Line break inside the header: split it into two
                                unwrapHeader(ed, header)
                                applyHeaderSpan(ed, header, headerStart, start)
                                val spanCopy = HeaderSpan(header.level, header.attributes)
                                applyHeaderSpan(ed, spanCopy, start + 1, headerEnd)
                            }
                        }
                    }
                } else {
                    // Every other edit only acts when a LineBreakMarker from beforeTextChanged
                    // sits at start, meaning a line break next to a header was deleted.
                    val ed = s as Editable
                    val spans = s as Spanned
                    // Rejoin the header spans around a line break marked in beforeTextChanged().
                    spans.getSpans(start, insertedEnd, LineBreakMarker::class.java).firstOrNull()?.let { marker ->
                        ed.removeSpan(marker)
                        val stringBeforeChange = editableText.subSequence(0, start)
                        // Start of the joined line: one past the last separator before start, or 0
                        // when there is none, and never beyond start.
                        val previousBreakIndex = Math.min(start, stringBeforeChange.lastIndexOf(System.lineSeparator()) + 1)

                        // The last header found in the joined line's first part is used; the
                        // header that was on the following line is looked up right after the edit.
                        val lastHeader = spans.getSpans(previousBreakIndex, start, HeaderSpan::class.java).reversed().firstOrNull()
                        val succeedingHeader = spans.getSpans(insertedEnd, insertedEnd + 1, HeaderSpan::class.java).reversed().firstOrNull()

                        // Example: in "A\nB" with a header on each line, deleting the break leaves
                        // "AB"; both headers are unwrapped and the first is applied from 0 to the
                        // line end found by findLineEnd. With no header before the break, the
                        // following line's header is only unwrapped, so the joined line has none.
                        if (lastHeader != null) {
                            val newLineEndIndex = findLineEnd(ed, insertedEnd)
                            if (previousBreakIndex != -1 && newLineEndIndex != -1) {
                                if (succeedingHeader != null) unwrapHeader(ed, succeedingHeader)
                                unwrapHeader(ed, lastHeader)
                                applyHeaderSpan(ed, lastHeader, previousBreakIndex, newLineEndIndex)
                            }
                        } else if (succeedingHeader != null) {
                            unwrapHeader(ed, succeedingHeader)
                        }
                    }
                }
            }

        }.also {
            addTextChangedListener(it)
        }

        // Attached to the buffer as a span in init and setText. Each callback ends by passing the
        // buffer to spanChanged, except for ScaleXSpans, which the layout listener adds and
        // removes, and for SpannableString targets.
        spanWatcher = object : SpanWatcher {
            override fun onSpanAdded(sEditable: Spannable?, span: Any?, spanStart: Int, spanEnd: Int) {
                val textBefore = editableText.subSequence(0, spanStart).toString().trim()
                val lineStart = spanStart - textBefore.indexOf(System.lineSeparator())

                // A numbered item added after another, or any span added while the line after the
                // cursor starts with a numbered item, renumbers the whole text.
                val isBulletContinuationCase = (span is NumberedListSpan && hasBulletBefore(lineStart)) || isCursorOnBullet()
                if (isBulletContinuationCase) updateBulletSizes(spanStart)

                // Replace plain URL spans with link spans carrying the link styles.
                if (sEditable != null && span is URLSpan && span !is LinkSpan) {
                    // Link styles are read now, so later setLinkStyles calls leave existing links
                    // as they are; underline and bold are on only when explicitly true. The
                    // LinkSpan exclusion above keeps this replacement from being replaced again
                    // when its own add is reported.
                    val linkSpan = LinkSpan(
                        sEditable.toString(),
                        linkStyles?.color,
                        span.url,
                        classifyUrl(span.url),
                        underlined = linkStyles?.isUnderline == true,
                        bold = linkStyles?.isBold == true
                    )
                    sEditable.removeSpan(span)
                    // Exclusive at both ends, so typing at a link's edges does not extend it.
                    sEditable.setSpan(linkSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                if (span !is ScaleXSpan && sEditable !is SpannableString) {
                    spanChanged.invoke(sEditable as Editable)
                }
            }

            override fun onSpanChanged(sEditable: Spannable?, span: Any?, spanStart: Int, spanEnd: Int, newStart: Int, newEnd: Int) {
                // Example: in "ab\ncd", a bullet whose start moves to 1 is dropped, while one at
                // 3..4 is stretched to 3..5.
                if (sEditable != null && span is BulletSpan) {
                    // A bullet that no longer starts a line is removed
                    if (!isLineStart(sEditable, newStart)) sEditable.removeSpan(span)
                    // A bullet that no longer ends at a line end is extended to it
                    else if (!isLineEnd(sEditable, newEnd)) extendBulletSpan(sEditable, span, newStart, newEnd)
                }
                if (span !is ScaleXSpan && sEditable !is SpannableString) {
                    spanChanged.invoke(sEditable as Editable)
                }
            }

            override fun onSpanRemoved(sEditable: Spannable?, span: Any?, spanStart: Int, spanEnd: Int) {
                val textBefore = editableText.subSequence(0, spanStart).toString().trim()
                val lineStart = spanStart - textBefore.indexOf(System.lineSeparator())
                val isBulletContinuationCase= (span is NumberedListSpan
                                               && hasBulletBefore(lineStart)) || isCursorOnBullet()

                // Same renumbering rule as in onSpanAdded, applied when a span goes away.
                if (isBulletContinuationCase) updateBulletSizes(spanStart)

                // If a line separator is before and after the removed span and we are not in a
                // recursive removal, renumber the subsequent bullets.
                if (span is NumberedListSpan
                    && sEditable != null
                    && spanEnd < sEditable.length
                    && isLineSeparatorChar(sEditable[spanStart]) && isLineSeparatorChar(sEditable[spanEnd])
                    && !suppressSpanRestore) {
                    // Set around the call because renumberBullets removes spans, which brings
                    // control back into this callback.
                    suppressSpanRestore = true
                    renumberBullets(sEditable, span, spanEnd, 0)
                    suppressSpanRestore = false
                }

                if (span !is ScaleXSpan && sEditable !is SpannableString) {
                    spanChanged.invoke(sEditable as Editable)
                }
            }
        }

        val onlayout = this
        // Reapply the paragraph justification whenever the layout changes
        addOnLayoutChangeListener { view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            for (a in editableText.getSpans(0, editableText.length, ScaleXSpan::class.java)) {
                // Old scaling is cleared first, so each pass works from unscaled text.
                editableText.removeSpan(a)
            }
            for (marker in editableText.getSpans(0, editableText.length, ParagraphMarker::class.java)) {
                onlayout.applyJustification(editableText,
                    editableText.getSpanStart(marker), editableText.getSpanEnd(marker))
                // Raised once any marker was justified, so the next text edit drops the
                // ScaleXSpans and this listener rebuilds them after the resulting layout.
                needsSpanRefresh = true
            }
        }

        // Returning null keeps the change as typed; returning a string replaces it.
        filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            // Input inside an anchor or link span is left as it is.
            if (characterStyleSpans.any { (it is AnchorSpan || it is LinkSpan) && dstart < dest.getSpanEnd(it) }) {
                return@InputFilter null
            }
            // Deleting a line separator in front of a bullet line.
            if (dest.subSequence(dstart, dend).toString() == System.lineSeparator()
                && source.subSequence(start, end).toString().isEmpty()) {
                // A point query at dend finds the bullet on the line after the break, including an
                // empty one that starts and ends there.
                val bullets = dest.getSpans(dend, dend, BulletSpan::class.java)
                if (bullets.isNotEmpty()) {
                    if (dest.getSpanStart(bullets[0]) == dend && dest.getSpanEnd(bullets[0]) == dend) {
                        (dest as Spannable).removeSpan(bullets[0])
                        // Returning the separator keeps the break, so this backspace only removes
                        // the empty bullet.
                        return@InputFilter System.lineSeparator()
                    }
                    // Example: with items 1, 2 and 3 on the lines of "a\nb\nc", deleting the break
                    // at 1 extends item 1 over 0..3, removes item 2 and renumbers item 3 to 2. The
                    // filter then lets the break be deleted, giving "ab\nc".
                    if (dstart != 0) {
                        // Merge the bullet line into the bullet of the previous line
                        val spanEnd = dest.getSpanEnd(bullets[0])
                        val spannable = dest as Spannable
                        spannable.removeSpan(bullets[0])
                        val previousLine = dstart - 1
                        val previousBullets = dest.getSpans(previousLine, previousLine, BulletSpan::class.java)
                        if (previousBullets.isNotEmpty()) {
                            val span = previousBullets[0]
                            if (span is NumberedListSpan) {
                                spannable.setSpan(
                                    NumberedListSpan(span.number, indentPx, span.color),
                                    dest.getSpanStart(span), spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            } else if (span is BulletDotSpan) {
                                spannable.setSpan(
                                    BulletDotSpan(span.indent, span.gap, span.color, span.radius, span.level),
                                    dest.getSpanStart(span), spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                                )
                            }
                            // The old span is removed only after its replacement is set, so its
                            // start could still be read.
                            spannable.removeSpan(span)
                            if (span is NumberedListSpan) {
                                // Following items continue from the kept item's number, starting
                                // just past the merged line.
                                renumberBulletsFrom(spannable, spanEnd + 1, span.number + 1)
                            }
                        }
                    }
                }
            }
            null
        })
    }

    /**
     * Only finger lifts are timed; the event always goes on to the base class.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) lastTouchTime = System.currentTimeMillis()
        return super.onTouchEvent(event)
    }

    fun getCharacterStyleSpans(): List<CharacterStyle> = characterStyleSpans
    fun getDefaultStyles(): Map<String, Any>? = defaultStyles
    fun getLinkStyles(): LinkStyles? = linkStyles
    fun getSelectionChangedListener(): ((IntRange) -> Unit)? = selectionChangedListener
    fun getSpanChanged(): (Editable) -> Unit = spanChanged
    /**
     * Used by the next cut, copy or paste; no existing text is restyled.
     */
    fun setDefaultStyles(defaultStyles: Map<String, Any>?) {
        this.defaultStyles = defaultStyles
    }
    /**
     * Applies to links created afterwards; existing LinkSpans keep the styles they were built
     * with.
     */
    fun setLinkStyles(linkStyles: LinkStyles?) {
        this.linkStyles = linkStyles
    }
    fun setSelectionChangedListener(selectionChangedListener: ((IntRange) -> Unit)?) {
        this.selectionChangedListener = selectionChangedListener
    }
    /**
     * Replaces the no-op default; it is called from the span watcher callbacks for every span
     * other than ScaleXSpans, so it runs often while typing.
     */
    fun setSpanChanged(spanChanged: (Editable) -> Unit) {
        this.spanChanged = spanChanged
    }

    /**
     * Also runs from the base constructor before spanWatcher is assigned; the null check skips the
     * attach then, and init does it instead.
     */
    override fun setText(src: CharSequence?, spanType: TextView.BufferType?) {
        super.setText(src, spanType)
        spanWatcher?.let {
            // Attach the span watcher to the new text buffer
            editableText.setSpan(it, 0, editableText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }

    private fun ignoreEditable(editable: Editable) { }

    /**
     * Position 0 counts as a line start and the text length as a line end.
     */
    private fun isLineStart(sEditable: Spannable, spanStart: Int): Boolean {
        return spanStart == 0 || sEditable[spanStart - 1] == System.lineSeparator()[0]
    }

    private fun isLineEnd(sEditable: Spannable, spanEnd: Int): Boolean {
        return spanEnd == sEditable.length || sEditable[spanEnd] == System.lineSeparator()[0]
    }

    /**
     * spanStart is the position of the newline just typed inside the bullet; the bullet is removed
     * and rebuilt as two spans on either side of it.
     */
    private fun splitBulletSpan(sEditable: Spannable, span: BulletSpan, spanStart: Int) {
        val end = sEditable.getSpanEnd(span)
        val start = sEditable.getSpanStart(span)
        sEditable.removeSpan(span)
        // The alignment comes from the first IndentSpan over the bullet, or 0, and is passed to
        // both halves.
        val aligment = sEditable.getSpans(start, end, IndentSpan::class.java).firstOrNull()?.indent ?: 0
        if ((end - start) > 1) {
            when (span) {
                // The bullet line is split into two spans separated by the new line break.
                is NumberedListSpan -> {
                    sEditable.setSpan(
                        NumberedListSpan(span.number , indentPx, span.color, aligment),
                        start, spanStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    sEditable.setSpan(
                        NumberedListSpan(span.number + 1, indentPx, span.color, aligment),
                        spanStart + 1, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Example: splitting item 1 when items 2 and 3 follow gives 1 and 2 for the
                    // halves, and the followers become 3 and 4. The run stops at the first
                    // follower whose number is not above the running count, such as a new list
                    // starting at 1.
                    var newNumber = span.number + 2
                    var prev = span.number
                    // Collect the following items that continue this numbering, with their ranges
                    val pushedSpans = sEditable.getSpans(end + 1, editableText.length, NumberedListSpan::class.java)
                        .sortedWith(SpanStartComparator(sEditable))
                        .takeWhile {
                            it.number > prev++
                        }.associateWith {
                            Pair(sEditable.getSpanStart(it), sEditable.getSpanEnd(it)) // save start/end before remove
                        }

                    // All pushed spans are removed before any is set again, and the saved ranges
                    // are walked in the same start order to hand out the numbers.
                    pushedSpans.keys
                        .toList()
                        .onEach { pushed -> sEditable.removeSpan(pushed) }

                    pushedSpans.values
                        .forEach { range ->
                            sEditable.setSpan(
                                NumberedListSpan(newNumber, indentPx, span.color),
                                range.first, range.second, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                            )
                            newNumber += 1 }
                }
                is BulletDotSpan -> {
                    // Both halves copy indent, gap, color and radius and take the alignment found
                    // above.
                    sEditable.setSpan(
                        BulletDotSpan(span.indent, span.gap, span.color, span.radius, aligment),
                        start, spanStart, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    sEditable.setSpan(
                        BulletDotSpan(span.indent, span.gap, span.color, span.radius, aligment),
                        spanStart + 1, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
        } else {
            // Single character line: nothing to split, just renumber the subsequent items
            if (span is NumberedListSpan) { renumberBullets(sEditable, span, end, 0) }
        }
    }

    companion object
}
