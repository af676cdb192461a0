/*
 * Turns a Spanned text into an HTML string, one paragraph at a time, splitting on the system line
 * separator. Each paragraph becomes a <p>, a header tag or a list item, with the list markup
 * handled by ListRenderer. ListRenderer keeps list state across paragraphs and is reset at the
 * start of every toHtml call. Inside a paragraph the code walks the character-style transitions
 * and drops spans that only repeat the defaults in the actions map, using the root, header or link
 * section of that map. CSS-only spans are merged into one style attribute on a <span>, and sup,
 * sub and link spans get their own tags. Placeholder spans become <span> elements that carry data
 * attributes, and findRunEnd joins neighbouring ranges whose output would be the same.
 */
package app.richtext2

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Layout
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.BulletSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.ParagraphStyle
import android.text.style.ScaleXSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.SubscriptSpan
import android.text.style.SuggestionSpan
import android.text.style.SuperscriptSpan
import android.text.style.UnderlineSpan
import app.layout.LinkUtils
import app.link.asMap
import app.util2.AppLog
import app.util2.dpToPx
import app.util2.parseColor
import app.util2.toHexString

/**
 * Every attribute value written by this file goes through here. A null value turns into the text
 * "null", because Kotlin's toString on null returns that.
 */
private fun htmlAttr(value: Any?): String = TextUtils.htmlEncode(value.toString())

/**
 * Trims each key and value and drops any entry that is blank after trimming. The rest are
 * HTML-encoded in map iteration order, and the result is one attribute with a leading space.
 * Example: color to "#f00" plus x to " " gives ` style="color: #f00;"`, with the trailing space
 * removed before the closing quote. Returns empty text when no entry is left.
 */
fun Map<String, String>.buildStyleAttribute(): String {
    val styleString = StringBuilder()

    // Filter out blank strings from the map
    val nonBlankAttributes = this.filter { (key, value) ->
        key.trim().isNotEmpty() && value.trim().isNotEmpty()
    }

    // If there are valid attributes, append them to the style string
    if (nonBlankAttributes.isNotEmpty()) {
        // Start building the style attribute
        styleString.append(" style=\"")

        // When called from appendCharacterStyles the map is a LinkedHashMap, so the declarations
        // come out in the order the spans first set them.
        for ((key, value) in nonBlankAttributes) {
            styleString.append("${htmlAttr(key.trim())}: ${htmlAttr(value.trim())}; ")
        }

        // Return the final style attribute string
        return styleString.toString().trimEnd() + "\""
    }

    // If there are no valid attributes, return an empty string
    return ""
}

/**
 * Gives the bare class attribute with no leading space, so toHtml adds the space itself. Example:
 * indent 2 gives class="indent-2".
 */
val IndentSpan.indentClass: String
    get() {
        return """class="indent-${this.indent}""""
    }

/**
 * Returns the same declaration for every marker it is given.
 */
private fun justifyCss(marker: ParagraphMarker): String {
    return "text-align: justify;"
}

/**
 * Builds the attribute list for an account placeholder. The tag name is not included, because the
 * caller has already written "<span ". data-fallback is added only when dataKind is non-blank, and
 * every value is encoded with htmlAttr.
 */
private fun accountDetailTag(span: AccountSpan): String =
    "class=\"account-detail\"" +
    (span.dataKind?.takeIf { it.isNotBlank() }?.let { " data-fallback=\"${htmlAttr(span.dataKind)}\"" } ?: "") +
    " data-display-name=\"${htmlAttr(span.dataDisplayName)}\"" +
    " data-id=\"${htmlAttr(span.dataId)}\"" +
    " data-property=\"${htmlAttr(span.dataProperty)}\"" +
    " data-account-detail=\"${htmlAttr(span.dataAccountDetail)}\"" +
    " contenteditable=\"${htmlAttr(span.isInteractive)}\"" +
    " data-render-for-publish=\"${htmlAttr(span.renderForPublish)}\""

/**
 * Same layout as accountDetailTag, plus data-custom taken from isEnabled and data-contact-detail
 * in place of data-account-detail.
 */
private fun contactDetailTag(span: ContactSpan): String =
    "class=\"contact-detail\"" +
    (span.dataKind?.takeIf { it.isNotBlank() }?.let { " data-fallback=\"${htmlAttr(span.dataKind)}\"" } ?: "") +
    " data-display-name=\"${htmlAttr(span.dataDisplayName)}\"" +
    " data-id=\"${htmlAttr(span.dataId)}\"" +
    " data-property=\"${htmlAttr(span.dataProperty)}\"" +
    " data-custom=\"${htmlAttr(span.isEnabled)}\"" +
    " data-contact-detail=\"${htmlAttr(span.dataContactDetail)}\"" +
    " contenteditable=\"${htmlAttr(span.isInteractive)}\"" +
    " data-render-for-publish=\"${htmlAttr(span.renderForPublish)}\""

/**
 * Chooses the attribute builder from the placeholder's runtime type. Any other RenderableSpan gets
 * empty text, which leaves a bare "<span " in the output.
 */
private fun placeholderTag(span: RenderableSpan): String =
    when (span) {
        is GreetingSpan -> greetingTag(span)
        is IdTextSpan   -> webpageTag(span)
        is ContactSpan  -> contactDetailTag(span)
        is AccountSpan  -> accountDetailTag(span)
        else -> ""
    }

/**
 * Writes the greeting fields as data attributes, each one encoded, with a space between attributes
 * and none at the end.
 */
private fun greetingTag(span: GreetingSpan): String =
    "class=\"greeting-tag\" data-greeting=\"${htmlAttr(span.greeting)}\" data-greetingtype=\"${htmlAttr(span.greetingType)}\" "+
            "data-separator=\"${htmlAttr(span.separator)}\" data-secondary=\"${htmlAttr(span.secondary)}\" data-greetingvalue=\"${htmlAttr(span.greetingValue)}\" "+
            "contenteditable=\"${htmlAttr(span.isInteractive)}\" data-render-for-publish=\"${htmlAttr(span.renderForPublish)}\""

/**
 * For a NORMAL style, the weight field names the styles to cancel. Example: style NORMAL with
 * weight BOLD gives "font-weight: normal;", and weight NORMAL gives empty text. An unknown style
 * is logged and also gives empty text.
 */
fun StyleWeightSpan.fontStyleCss(): String =
    when (style) {
        Typeface.NORMAL -> when (weight) {
            Typeface.NORMAL -> ""
            Typeface.BOLD -> "font-weight: normal;"
            Typeface.ITALIC -> "font-style: normal;"
            Typeface.BOLD_ITALIC -> "font-weight: normal; font-style: normal;"
            else -> ""
        }
        Typeface.BOLD -> "font-weight: bold;"
        Typeface.ITALIC -> "font-style: italic;"
        Typeface.BOLD_ITALIC -> "font-weight: bold; font-style: italic;"
        else -> {
            AppLog.error("StyleSpan.toCSS encountered unknown style: $style")
            ""
        }
    }

/**
 * Wraps whatever formatNameList returns for webFamily in a font-family declaration.
 */
fun WebFontSpan.fontFamilyCss(): String {
    return "font-family: ${formatNameList(webFamily)};"
}

/**
 * The declaration depends only on the noUnderline flag.
 */
fun NoUnderlineSpan.textDecorationCss(): String {
    return if (noUnderline) {
        "text-decoration: none;"
    } else {
        "text-decoration: underline;"
    }
}

/**
 * Attribute list for the view-as-webpage placeholder, built the same way as the other placeholder
 * builders.
 */
private fun webpageTag(span: IdTextSpan): String =
    "class=\"view-as-webpage\"" +
            " data-display-text=\"${htmlAttr(span.displayText)}\"" +
            " contenteditable=\"${htmlAttr(span.isInteractive)}\"" +
            " data-id=\"${htmlAttr(span.id)}\"" +
            " data-render-for-publish=\"${htmlAttr(span.renderForPublish)}\""

/* ---------------------------------------------------------------------- */
/*  Main serializer                                                        */
/* ---------------------------------------------------------------------- */

internal fun Spanned.toHtml(
    actions: Map<String, Any?>? = null
): String {
    // Only string values under "font" and "fontFamily" go through stripQuotesFromList, so they can
    // be compared with WebFontSpan.webFamily later. When actions is null this map is null, and no
    // span is then treated as a default.
    val scrubbedMap = actions?.mapValues { (key, value) ->
        when (key) {
            "font", "fontFamily" -> {
                // Normalize font family lists
                (value as? String)?.let { stripQuotesFromList(it) } ?: value
            }
            else -> {
                // Do not alter values for any other keys.
                value
            }
        }
    }

    // Everything is appended to this one builder, and the tag counters below track what is still
    // open in it.
    val builder = StringBuilder("")

    // Must run before the loop, so that list state left by an earlier call does not open or close
    // lists in this output.
    ListRenderer.reset()

    // Goes up when a paragraph opener is handled and down only when </p> or a header close is
    // written. Inside a list it stays positive, which makes later list paragraphs skip the opener
    // block.
    var openTagCount = 0

    var index = 0
    // Each pass handles one paragraph, from index up to the next separator or the end of the text.
    while (index < this.length) {
        // A result of -1 means this is the last paragraph, so it ends at length. The +1 at the
        // bottom of the loop skips exactly one character, which matches a one-character separator
        // such as "\n".
        val paragraphEndIndex = this.indexOf(
            System.lineSeparator(),
            index,
            false
        )
            .let { if (it == -1) this.length else it }
        // getSpans returns every paragraph span that overlaps this range, including spans touching
        // an empty paragraph.
        val paragraphStyles = this.getSpans(index, paragraphEndIndex, ParagraphStyle::class.java)

        // 0) Update the list state and close lists that end here
        ListRenderer.splitBullets(this, index, paragraphEndIndex)
        // Lists that end here must close before this paragraph's own opener is written, or the
        // tags would nest the wrong way.
        ListRenderer.closeLists(builder)


        // 1) Locate Header
        val firstHeaderSpan = paragraphStyles.filterIsInstance<HeaderSpan>().firstOrNull()
        // The level's string form is used both as the tag name and as the key of that header's
        // section in the actions map.
        val headerTagName = firstHeaderSpan?.level?.toString()
        val headerTagMap = headerTagName?.let {
            scrubbedMap?.get(it)?.asMap()
        }

        // 1a) Open paragraph tag if needed
        if (!(openTagCount != 0 && ListRenderer.hasListItems())) {
            if (!ListRenderer.hasListItems()) {
                if (firstHeaderSpan == null) {
                    builder.append("<p")
                } else {
                    builder.append("<${headerTagName}")
                }
            }
            openTagCount++
            if (paragraphStyles.isNotEmpty()){
                val bulletStyles: List<BulletSpan> = paragraphStyles.filterIsInstance<BulletSpan>()
                if (bulletStyles.isEmpty()){
                    // A null result writes no attribute. Any non-null result, even empty text,
                    // writes a style attribute.
                    val styleAttr = paragraphStyles.paragraphStyleAttr(scrubbedMap)
                    styleAttr?.let {
                        builder.append(""" style="""")
                        builder.append(it)
                        builder.append("\"")
                    }

                    // Check for indent spans
                    val indentSpans = paragraphStyles.filterIsInstance<IndentSpan>()
                    // Only the first IndentSpan counts, and only when its indent is positive. The
                    // class goes after the style attribute.
                    val firstIndentSpan = indentSpans.firstOrNull()

                    firstIndentSpan?.let {
                        if (it.indent > 0) {
                            val indentAttribute = " ${it.indentClass}"
                            builder.append(indentAttribute)
                        }
                    }
                }
            }
            // In a list the opener is left to ListRenderer, so no ">" is written here.
            if (!ListRenderer.hasListItems()){
                builder.append(">")
            }
        }

        // 2) Open <ul> or <ol> if needed
        ListRenderer.openLists(builder)

        // 3) Start list item
        ListRenderer.startListItem(builder)

        // 4) Open <li class=...> tag
        ListRenderer.openListItem(builder, this, paragraphStyles, scrubbedMap)

        // 5) Move into the paragraph content
        var characterIndex = index
        // Keeps a link across character runs within the paragraph, so a link covering several runs
        // is opened once and closed once.
        var openLinkSpan: LinkSpan? = null
        var previousStyles: String? = null
        // Each pass writes one run, from characterIndex up to the next style transition, or
        // further when findRunEnd merges ranges.
        while (characterIndex < paragraphEndIndex) {
            // We search for next spans to be output (formatting spans as well as special
            // clickable spans)
            var characterNext = this.nextSpanTransition(
                characterIndex,
                paragraphEndIndex,
                CharacterStyle::class.java
            )
            // The sort order from SpanOrderComparator decides the nesting of the opening tags and
            // the reverse order in which they close.
            val spans = this.getSpans(characterIndex, characterNext, CharacterStyle::class.java)
                .sortedWith(SpanOrderComparator)
            // Only the first link in sorted order is treated as the run's link.
            val currentLink = spans.filterIsInstance<LinkSpan>().firstOrNull()
            // linkSpan is the link that was open before this run, not the current one. linkEnd is
            // the current link's end in the whole text, or characterNext when there is no link.
            val (
                linkSpan,
                isSameLink,
                linkEnd,
                initiateLinkTag,
                linkDefaultMap,
                filter
            ) = buildRunState(openLinkSpan, currentLink, characterNext, scrubbedMap, firstHeaderSpan, headerTagName)
            // A new map is made for each run, keyed by Java simple class names. In each run, the
            // first span of each named class that matches the root defaults is dropped.
            val defaultSpanFirstSeen: MutableMap<String, Any?> = mutableMapOf(
                "NewtonTypefaceSpan" to false,
                "ForegroundColorSpan" to false,
                "AbsoluteSizeSpan" to false
            )
            val normalizedDefaultStyles = scrubbedMap

            // Step 6: Filter spans that are redundant or should be processed separately
            val filteredSpans = filterStyles(
                spans,
                normalizedDefaultStyles,
                filter,
                defaultSpanFirstSeen,
                initiateLinkTag
            )

            // Step 7: Separate CSS spans from special spans (placeholder spans)
            val cssSpans = filteredSpans.filter { it.isCssOnly() }
            // Placeholder spans are never CSS-only, so each of them also shows up in
            // nonSpecialSpans.
            val specialSpans = filteredSpans.filterIsInstance<RenderableSpan>()
            // Holds sup, sub, strikethrough, underline and placeholder spans, which are the spans
            // written as tags of their own.
            val nonSpecialSpans = filteredSpans.filter { !it.isCssOnly() && it !is LinkSpan }

            // Step 8: Generate style signature for the current batch of spans
            var stylesChanged = cssSpans.map{ it.toCss()}.distinct().joinToString("|")

            // Uses the same format as the link signature in runSignature, so findRunEnd can
            // compare the two directly.
            val linkKey = currentLink?.let {
                "${it.url}|${it.linkType}|${it.extraText}|${it.extraValue}"
            } ?: ""

            // Step 10: Determine the end of the current character run
            characterNext = if (specialSpans.isEmpty() && nonSpecialSpans.isEmpty()) {
                // Only runs made of plain CSS spans are extended. A run with tag-producing or
                // placeholder spans covers exactly one transition range.
                findRunEnd(
                    this,
                    RunEndContext(
                        characterNext = characterNext,
                        paragraphEndIndex = paragraphEndIndex,
                        styleSignature = stylesChanged,
                        linkSignature = linkKey,
                        filterTag = filter,
                        normalizedDefaultStyles = normalizedDefaultStyles,
                        defaultSpanFirstSeen = defaultSpanFirstSeen,
                        shouldOpenLinkTag = initiateLinkTag
                    )
                )
            } else {
                // The range is kept as found by nextSpanTransition.
                characterNext
            }

            // Step 9: Determine if the link tag should be closed
            val shouldCloseTags = (currentLink != null && linkEnd <= characterNext) ||
                    (currentLink == null && linkSpan != null)
            // Inside a continuing link whose CSS has not changed since the link opened, the
            // CSS-only spans are left out, so their <span> is not written again.
            val stylesToOutput = if (isSameLink && specialSpans.isEmpty() && nonSpecialSpans.isEmpty() &&
                stylesChanged == previousStyles) {
                filteredSpans.filterNot { it.isCssOnly() }
            } else filteredSpans

            // Step 11: Start writing HTML for the current character range
            var stylesToOutputSize = stylesToOutput.size
            // Counts the <span> tags opened for this run, so that closing writes exactly that many
            // </span> tags.
            var openCssSpan = 0
            if (stylesToOutput.isNotEmpty()) {
                var indexCharacterStyles = 0
                var lastBuilderLength = 0
                var specialSpanIndex = 0
                // Each pass writes one opening tag, left open without ">", then possibly a merged
                // style attribute and one placeholder's attributes, and finally closes the tag
                // with ">".
                while (indexCharacterStyles < stylesToOutputSize) {

                    // For <span>-type styles the index stays the same, because the steps below
                    // consume them.
                    indexCharacterStyles = appendOpeningTag(stylesToOutput, builder, indexCharacterStyles)


                    // Counts a "<span" that appendOpeningTag just wrote. The length check stops a
                    // "<span" that was already counted in an earlier pass from being counted
                    // again.
                    if (builder.length > 4 && builder.substring(builder.length - 5, builder.length) == "<span"
                        && lastBuilderLength != builder.length
                    ) {
                        openCssSpan ++
                    }

                    // The merged style attribute is written only in the first passes, so it lands
                    // on the first tag opened for this run.
                    if (indexCharacterStyles <= 1) {
                        if (cssSpans.isNotEmpty()) {
                            // The defaults come from the links section when the run is inside a
                            // link, from the header's section under a header, and from the root
                            // map otherwise. The root map is also used when the section is
                            // missing.
                            val actionsToUse = when (filter) {
                                "" -> linkDefaultMap
                                headerTagName -> headerTagMap
                                else -> scrubbedMap
                            } ?: scrubbedMap
                            // The subtraction equals the number of CSS spans, because all of them
                            // are CSS-only and were folded into the one attribute just written.
                            stylesToOutputSize -= appendCharacterStyles(
                                cssSpans,
                                builder,
                                0,
                                paragraphStyles,
                                actionsToUse
                            )
                        }
                    }
                    lastBuilderLength = builder.length
                    // Each pass uses up one placeholder, in the order of specialSpans. Its
                    // attributes go on the <span> just opened, or on a new <span> when the builder
                    // does not end with "<span".
                    if (indexCharacterStyles < stylesToOutput.size && specialSpans.isNotEmpty()) {

                        val endsWithSpan =
                            builder.substring(builder.length - 5, builder.length) == "<span"


                        val mustOpenSpan =
                            !endsWithSpan

                        if (mustOpenSpan) {
                            // A tag that is still open, such as "<sup", is closed first so the new
                            // <span> starts after it.
                            if (builder.last() == '>') {
                                // previous tag is already closed
                            } else {
                                // previous tag not closed yet → close it
                                builder.append(">")
                            }
                            builder.append("<span")
                            openCssSpan++
                        }

                        // Separate the attributes from the tag name
                        val separator = " "
                        builder.append(separator)
                        // The placeholder's data attributes sit on the same tag after the space
                        // written above.
                        val spanTag = placeholderTag(specialSpans[specialSpanIndex])
                        builder.append(spanTag)
                        specialSpanIndex++

                        indexCharacterStyles ++
                    }

                    // Every pass leaves the last tag closed with ">".
                    if (builder.last() != '>') {
                        builder.append(">")
                    }
                }
            }

            // Step 12: Add the text segment for the current character range
            val spannedSubset = this.subSequence(characterIndex, characterNext)
            // The text is HTML-encoded; the span markup is already written around it.
            builder.append(TextUtils.htmlEncode(spannedSubset.toString()))

            // Step 13: Close tags in reverse order for the current character range
            if (stylesToOutput.isNotEmpty()) {
                // Tags close in reverse order. Example: a colour span and a bold span give `<span
                // style="color: …; font-weight: bold;">text</span>`. The first span visited writes
                // </span> and brings openCssSpan to 0, and the second falls through to closingTag,
                // which gives empty text.
                for (i in stylesToOutput.size - 1 downTo 0) {
                    val style = stylesToOutput[i]
                    // A link is closed here only when its run ends
                    if (style !is LinkSpan || shouldCloseTags) {
                        // A <span>-type style closes with </span> only while the counter shows an
                        // opened span. Any extra ones fall through to closingTag, which returns
                        // empty text for them.
                        if (style.isSpanTag() && openCssSpan > 0) {
                            // Close a CSS `<span>` tag
                            builder.append("</span>")
                            openCssSpan--
                        } else if (style.isCssStyle()) {
                            // Close other styles
                            builder.append(style.closingTag())
                        } else {
                            // Fallback for styles without specific closing tags
                            val styleSpanTag = style.closingTag()
                            builder.append(styleSpanTag)
                        }
                    }
                }
            }
            // Closes a link that was opened in an earlier run. A link opened in this run is part
            // of stylesToOutput and has already been closed by the loop above.
            if (!initiateLinkTag && shouldCloseTags) {
                val styleSpanTag = (currentLink ?: linkSpan)?.closingTag() ?: ""
                builder.append(styleSpanTag)
            }
            // Step 14: Update trackers for the next iteration
            // The style signature is remembered when a link tag is opened
            if (initiateLinkTag) {
                previousStyles = stylesChanged
            }
            // The link stays open for the next run only if it reaches past the end of this run.
            openLinkSpan = if (currentLink != null && linkEnd > characterNext) currentLink else null
            if (shouldCloseTags) {
                previousStyles = null
            }
            // The next run starts where this one ended. When findRunEnd extended the run, the
            // merged ranges are skipped.
            characterIndex = characterNext
        }
        // 6) Close any open LINK if still present
        if (openLinkSpan != null) {
            // A link whose span reaches past the paragraph end is closed here, so the tags never
            // cross a paragraph boundary.
            builder.append(openLinkSpan.closingTag())
        }
        val checkText = this.subSequence(index, paragraphEndIndex).toString()
        if (checkText.isEmpty()) {
            builder.append("")
        }
        // 7) Close <li> or close the paragraph tag
        if (ListRenderer.hasListItems()) {
            // List items close here, and the counter stays as it is so the next list paragraph
            // skips the opener block.
            builder.append("</li>")
        } else{
            if (firstHeaderSpan == null) {
                builder.append("</p>")
            } else{
                builder.append("</${headerTagName}>")
            }
            openTagCount--
        }
        // Moves past the single separator character to the start of the next paragraph.
        index = paragraphEndIndex + 1
    }

    // 7) Close any lists at the end
    ListRenderer.closeCurrentList(builder)

    if (builder.isEmpty()) {
        builder.append("")
    }
    // Returns empty text when the input is empty.
    return builder.toString()
}

/** True for superscript, subscript and link spans when the other span is a strikethrough. */
fun CharacterStyle.conflictsWith(other: CharacterStyle): Boolean {
    if (this !is SuperscriptSpan && this !is SubscriptSpan && this !is LinkSpan) {
        return false
    }
    return other is StrikethroughSpan
}

/**
 * Collects the CSS of the consecutive CSS-only spans starting at [index] into one style attribute
 * and returns the index after the last consumed span.
 */
fun appendCharacterStyles(
    spans: List<CharacterStyle>,
    html: StringBuilder,
    index: Int,
    paragraphSpans: Array<out ParagraphStyle>,
    actions: Map<String, Any?>?
): Int {
    // Keyed by CSS property, so a later span overrides the value of an earlier one while the
    // property keeps its first position.
    val styles: MutableMap<String, String> = LinkedHashMap()
    var spanIndex = index
    if (spanIndex < spans.size && spans[spanIndex].isCssOnly()) {
        while (spanIndex < spans.size && spans[spanIndex].isCssOnly()) {
            // Spans that only repeat the defaults of the chosen section add nothing.
            if (!matchesDefaultStyle(spans[spanIndex], actions)) {
                // a span may write several declarations, e.g. bold italic
                for (declaration in spans[spanIndex].toCss().split(';').filter { it.isNotBlank() }) {
                    // Only the first and last pieces are used. Example: " font-weight: bold" gives
                    // key "font-weight" and value " bold", and buildStyleAttribute trims the value
                    // later.
                    val parts = declaration.split(':')
                    styles[parts.first().trim()] = parts.last()
                }
            }
            spanIndex++
        }
        if (paragraphSpans.isNotEmpty()) {
            // List items also carry the paragraph styles inline
            if (paragraphSpans.filterIsInstance<BulletSpan>().isNotEmpty()) {
                // Only for bullet paragraphs: every paragraph style except bullets and spans that
                // match the default alignment is added. Spans without paragraph CSS produce an
                // empty key and value, which buildStyleAttribute drops.
                val paragraphStyles = paragraphSpans.filter { !it.matchesAlignment(actions) && it !is BulletSpan }
                if (paragraphStyles.isNotEmpty()) {
                    for (style in paragraphStyles) {
                        val parts = style.paragraphCss().replace(";", "").split(':')
                        styles[parts.first()] = parts.last()
                    }
                }
            }
        }
    }
    // When the first span is not CSS-only, nothing is collected and the index comes back
    // unchanged.
    html.append(styles.buildStyleAttribute())
    return spanIndex
}

/**
 * Writes an opening tag without its closing ">". For <span>-type styles the index is not advanced,
 * so the caller can attach attributes. Other styles advance it by one, and strikethrough writes
 * nothing.
 */
private fun appendOpeningTag(spans: List<CharacterStyle>, builder: StringBuilder, index: Int): Int {
    if (spans[index].isSpanTag()) {
        builder.append("<span")
        return index
    }
    var nextIndex = index
    if (spans[nextIndex].isCssStyle()) {
        builder.append(spans[nextIndex].openingTag())
        nextIndex++
    }
    return nextIndex
}

/**
 * Returns the opening text left open, so the caller can add attributes and the ">". The href
 * passes through LinkUtils.applyLinkScheme, and the segment data attributes are added only when
 * non-blank.
 */
fun CharacterStyle.openingTag(): String {
    if (this is SuperscriptSpan) {
        return "<sup"
    }
    if (this is SubscriptSpan) {
        return "<sub"
    }
    if (this is StrikethroughSpan) {
        return ""
    }
    if (this is LinkSpan) {
        var tag = "<a href=\"${htmlAttr(LinkUtils.applyLinkScheme(url, linkType))}\" target=\"_blank\" data-link-type=\"${htmlAttr(linkType)}\""
        if (!extraText.isNullOrBlank()) {
            tag = tag + " data-segment-action=\"${htmlAttr(extraText)}\""
        }
        if (!extraValue.isNullOrBlank()) {
            return tag + " data-segment-id=\"${htmlAttr(extraValue)}\""
        }
        return tag
    }
    return ""
}

/**
 * Repeats the grouping and signatures of toHtml's steps 7 and 8, so findRunEnd judges a candidate
 * range by the same rules as the current run.
 */
private fun runSignature(spans: List<CharacterStyle>, link: LinkSpan?): RunSignature {
    val cssSpans = spans.filter { it.isCssOnly() }
    val specialSpans = spans.filterIsInstance<RenderableSpan>()
    val plainSpans = spans.filter { !it.isCssOnly() && it !is LinkSpan }
    val styleSignature = cssSpans.map { it.toCss() }.distinct().joinToString("|")
    val linkSignature = link?.let {
        "${it.url}|${it.linkType}|${it.extraText}|${it.extraValue}"
    } ?: ""
    return RunSignature(styleSignature, linkSignature, specialSpans, plainSpans)
}

/**
 * True for styles written as their own tags or as nothing: sup, sub, strikethrough, links and
 * plain underline.
 */
fun CharacterStyle.isCssStyle(): Boolean = !isSpanTag()

/**
 * Makes a new span with the same fields for each listed type, and returns any other span
 * unchanged. The first matching branch wins, so StyleWeightSpan is checked before StyleSpan.
 */
fun CharacterStyle.duplicateSpan(): CharacterStyle =
    when (this) {
        is ForegroundColorSpan -> ForegroundColorSpan(foregroundColor)
        is BackgroundColorSpan -> BackgroundColorSpan(backgroundColor)
        is AbsoluteSizeSpan -> AbsoluteSizeSpan(size, dip)
        is StyleWeightSpan -> StyleWeightSpan(textStyle, weight)
        is StyleSpan -> StyleSpan(style)
        is NoUnderlineSpan -> NoUnderlineSpan()
        is StrikethroughSpan -> StrikethroughSpan()
        is SuperscriptSpan -> SuperscriptSpan()
        is SubscriptSpan -> SubscriptSpan()
        is WebFontSpan -> WebFontSpan(webFamily, typeface)
        is LinkSpan -> LinkSpan(
            linkText,
            color,
            url,
            linkType,
            extraText,
            extraValue,
            underlined,
            bold,
            skipFormat
        )
        is AccountSpan -> AccountSpan(
            dataKind,
            dataDisplayName,
            dataId,
            dataProperty,
            dataAccountDetail,
            isInteractive,
            renderForPublish,
            renderedValue
        )
        is ContactSpan -> ContactSpan(
            dataKind,
            dataDisplayName,
            dataId,
            dataProperty,
            isEnabled,
            dataContactDetail,
            isInteractive,
            renderForPublish,
            renderedValue
        )
        is GreetingSpan -> GreetingSpan(
            greeting,
            greetingType,
            separator,
            secondary,
            greetingValue,
            isInteractive,
            renderForPublish,
            renderedValue
        )
        is IdTextSpan -> IdTextSpan(id, displayText, isInteractive, renderForPublish, renderedValue)
        else -> this
    }

/**
 * Only sup, sub and link spans have a closing tag here. The <span>-type styles are closed by
 * toHtml's openCssSpan counter.
 */
fun CharacterStyle.closingTag(): String =
    when (this) {
        is SuperscriptSpan -> "</sup>"
        is SubscriptSpan -> "</sub>"
        is StrikethroughSpan -> ""
        is LinkSpan -> "</a>"
        else -> ""
    }

/**
 * Drops spans that only repeat the default styles. The first span of each class named in
 * [defaultSpanFirstSeen] that matches the defaults is dropped and recorded in that map.
 */
private fun filterStyles(
    spans: List<CharacterStyle>,
    actions: Map<String, Any?>?,
    filterTag: String?,
    defaultSpanFirstSeen: MutableMap<String, Any?>,
    keepLinks: Boolean
): List<CharacterStyle> {
    // Spans are kept in their input order, which preserves the comparator's tag nesting.
    val filtered = ArrayList<CharacterStyle>()
    for (style in spans) {
        val simpleName = style.javaClass.simpleName
        // This check uses the root defaults without a section tag. It is limited to classes whose
        // simple names are keys of the map.
        if (matchesDefaultStyle(style, actions) && defaultSpanFirstSeen.containsKey(simpleName)
            && defaultSpanFirstSeen[simpleName] == false
        ) {
            defaultSpanFirstSeen[simpleName] = true
            continue
        }
        // A second check against the section chosen by filterTag, which is the links section under
        // a link or the header's section.
        val matchesDefault = matchesDefaultStyle(style, actions, filterTag)
        // && binds more tightly than ||, so NoUnderlineSpan is always kept here. ScaleXSpan,
        // SuggestionSpan and other UnderlineSpans are dropped.
        val isSupported = style !is ScaleXSpan && style !is SuggestionSpan
                && style !is UnderlineSpan || style is NoUnderlineSpan
        if (!matchesDefault && isSupported) {
            filtered.add(style)
        }
    }
    // Links stay in the list only when this run opens the link tag. Otherwise the tag is already
    // open or is closed separately.
    if (keepLinks) {
        return filtered
    }
    return filtered.filter { it !is LinkSpan }
}

/** Same as [filterStyles] but leaves [defaultSpanFirstSeen] untouched. */
private fun filterStylesReadOnly(
    spans: List<CharacterStyle>,
    actions: Map<String, Any?>?,
    filterTag: String?,
    defaultSpanFirstSeen: Map<String, Any?>,
    keepLinks: Boolean
): List<CharacterStyle> {
    val filtered = ArrayList<CharacterStyle>()
    for (style in spans) {
        // Three alternatives, grouped by operator precedence: a first-seen root default, a section
        // default, or an unsupported span. Because the map is only read, probing ranges in
        // findRunEnd never uses up the first-seen slot.
        if (matchesDefaultStyle(style, actions) && defaultSpanFirstSeen.containsKey(style.javaClass.simpleName)
            && defaultSpanFirstSeen[style.javaClass.simpleName] == false
            || matchesDefaultStyle(style, actions, filterTag)
            || (style is ScaleXSpan || style is SuggestionSpan || style is UnderlineSpan) && style !is NoUnderlineSpan
        ) {
            continue
        }
        filtered.add(style)
    }
    if (keepLinks) {
        return filtered
    }
    return filtered.filter { it !is LinkSpan }
}

/** Extends the run as long as the following spans produce the same output. */
private fun findRunEnd(spanned: Spanned, context: RunEndContext): Int {
    // Starts at the transition already found and adds following ranges one at a time. Example: two
    // neighbouring ranges that each carry only a ForegroundColorSpan of the same colour have equal
    // signatures, so one <span> wraps both.
    var runEnd = context.characterNext
    if (runEnd >= context.paragraphEndIndex) {
        return runEnd
    }
    while (runEnd < context.paragraphEndIndex) {
        // Stops at the first range that carries any tag-producing or placeholder span, or whose
        // style or link signature differs from the current run.
        val next = spanned.nextSpanTransition(runEnd, context.paragraphEndIndex, CharacterStyle::class.java)
        val spans = spanned.getSpans(runEnd, next, CharacterStyle::class.java)
            .sortedWith(SpanOrderComparator)
        val link = spans.filterIsInstance<LinkSpan>().firstOrNull()
        val signature = runSignature(
            filterStylesReadOnly(
                spans,
                context.normalizedDefaultStyles,
                context.filterTag,
                context.defaultSpanFirstSeen,
                context.shouldOpenLinkTag
            ),
            link
        )
        if (signature.dataSpans.isNotEmpty() || signature.nonStyleSpans.isNotEmpty()
            || signature.styleSignature != context.styleSignature
            || signature.linkSignature != context.linkSignature
        ) {
            break
        }
        runEnd = next
    }
    return runEnd
}

/** Whether the span only repeats the default style from [actions] (or from its section for [filterTag]). */
private fun matchesDefaultStyle(
    style: CharacterStyle,
    actions: Map<String, Any?>?,
    filterTag: String? = null
): Boolean {
    // h1, h2 and h3 check against that header's section, and "" checks against the links section.
    // Any other non-null tag falls through to the root checks on actions.
    if (filterTag != null) {
        when (filterTag) {
            "h1", "h2", "h3" -> {
                return matchesDefaultStyle(style, actions?.get(filterTag)?.asMap())
            }
            "" -> {
                // The "links" key takes priority. "linkStyles" is read only when "links" is
                // absent.
                val linkMap = if (actions != null && actions.containsKey("links")) {
                    actions["links"]?.asMap()
                } else if (actions != null) {
                    actions["linkStyles"]?.asMap()
                } else {
                    null
                }
                return matchesDefaultStyle(style, linkMap)
            }
        }
    }
    // The defaults are compared as strings. Bold-italic matches only when both defaults come from
    // the same pair of keys.
    if (style is StyleSpan) {
        return when (style.style) {
            Typeface.BOLD -> actions?.get("fontWeight") == "bold" || actions?.get("bold") == "bold"
            Typeface.ITALIC -> actions?.get("fontStyle") == "italic" || actions?.get("italic") == "italic"
            Typeface.BOLD_ITALIC ->
                actions?.get("fontWeight") == "bold" && actions?.get("fontStyle") == "italic"
                        || actions?.get("bold") == "bold" && actions?.get("italic") == "italic"
            else -> false
        }
    }
    // Only Int values match. A size stored as text or as a Double never counts as the default.
    if (style is AbsoluteSizeSpan) {
        if (actions != null) {
            val fontSize = actions["fontSize"]
            if (fontSize is Int && style.size == fontSize) {
                return true
            }
        }
        if (actions != null) {
            val size = actions["size"]
            if (size is Int && style.size == size) {
                return true
            }
        }
        return false
    }
    if (style is WebFontSpan) {
        // The default family is quote-stripped the same way as the scrubbed map, before being
        // compared with webFamily.
        val family = actions?.get("fontFamily") as String? ?: actions?.get("family") as String?
        val defaultFamily = family?.let { stripQuotesFromList(it) }
        return style.webFamily == defaultFamily
    }
    if (style is ForegroundColorSpan) {
        if (actions?.get("color") != null) {
            // The default colour text is parsed with parseColor and compared with the span's
            // colour value.
            if (style.foregroundColor == (actions["color"] as String).parseColor()) {
                return true
            }
        }
        return false
    }
    if (style is NoUnderlineSpan) {
        // Matches whenever the default decoration is underline, whatever the span's own
        // noUnderline flag says.
        return actions?.get("textDecoration") == "underline" || actions?.get("underline") == "underline"
    }
    return false
}

private fun ParagraphStyle.matchesAlignment(actions: Map<String, Any?>?): Boolean {
    // Maps the alignment to the default's name: NORMAL is left, CENTER is center, OPPOSITE is
    // right, and any other value is justify.
    if (this is AlignmentSpan) {
        return when (alignment) {
            Layout.Alignment.ALIGN_NORMAL -> actions?.get("align") == "left"
            Layout.Alignment.ALIGN_CENTER -> actions?.get("align") == "center"
            Layout.Alignment.ALIGN_OPPOSITE -> actions?.get("align") == "right"
            else -> actions?.get("align") == "justify"
        }
    }
    if (this is HeaderSpan) {
        // Header spans always count as matching, so they never add paragraph CSS.
        return true
    }
    return false
}

/**
 * Every span written as a <span> element: CSS-only spans and placeholders.
 */
fun CharacterStyle.isSpanTag(): Boolean = isCssOnly() || this is RenderableSpan

/**
 * NoUnderlineSpan is checked first, so it counts as CSS-only before the UnderlineSpan exclusion
 * below. Unknown CharacterStyle types also count as CSS-only.
 */
fun CharacterStyle.isCssOnly(): Boolean {
    if (this is NoUnderlineSpan) {
        return true
    }
    return this !is StrikethroughSpan && this !is SuperscriptSpan && this !is SubscriptSpan &&
            this !is LinkSpan && this !is UnderlineSpan && this !is RenderableSpan
}

private fun Spanned.buildRunState(
    openLinkSpan: LinkSpan?,
    currentSpan: LinkSpan?,
    characterNext: Int,
    scrubbedMap: Map<String, Any?>?,
    headerSpan: HeaderSpan?,
    headerTag: String?
): LinkContext {
    // A link continues only when both the previous and the current link exist and match field by
    // field.
    val isSameLink = openLinkSpan != null && currentSpan != null && sameLink(openLinkSpan, currentSpan)
    // This end is in whole-text coordinates, so it can lie past the paragraph end.
    val spanEndIndex = currentSpan?.let { getSpanEnd(it) } ?: characterNext
    // A tag is opened only for a link that is not continuing from the previous run.
    val shouldOpenLinkTag = currentSpan != null && !isSameLink
    // Uses only the "links" section here, while matchesDefaultStyle falls back to "linkStyles".
    val linkDefaultMap = (currentSpan ?: openLinkSpan)?.let {
            scrubbedMap?.get("links")?.asMap()
        }
    // Link styling takes priority over header styling. Plain text gets null, which means the root
    // defaults.
    val filterTag = when {
        currentSpan != null || openLinkSpan != null -> ""
        headerSpan == null -> null
        else -> headerTag
    }
    return LinkContext(
        openLinkSpan,
        isSameLink,
        spanEndIndex,
        shouldOpenLinkTag,
        linkDefaultMap,
        filterTag
    )
}

private fun Array<out ParagraphStyle>.paragraphStyleAttr(
    actionMap: Map<String, Any?>?
): String? {
    // Drops spans that match the default alignment, and all header spans. Returns null when
    // nothing is left.
    val filtered = this
        .filterNot { it.matchesAlignment(actionMap) }
    if (filtered.isEmpty()) {
        return null
    }

    // Example: a centred AlignmentSpan with a default align of "left" gives "text-align: center;".
    // Duplicates and blank CSS are removed.
    val cssValues = filtered
        .filterNot { it is IndentSpan } // IndentSpan handled separately as class attribute
        .mapNotNull { it.paragraphCss().takeIf { css -> !css.isBlank() } }
        .distinct()
    if (cssValues.isEmpty()) {
        return ""
    }
    return cssValues.joinToString(" ")
}

/** Quick equality predicate for links that we consider “the same”. */
private fun sameLink(a: LinkSpan, b: LinkSpan): Boolean =
    a.url == b.url &&
            a.linkType == b.linkType &&
            a.color == b.color &&
            a.extraText == b.extraText &&
            a.extraValue == b.extraValue &&
            a.underlined == b.underlined &&
            a.bold == b.bold &&
            a.skipFormat == b.skipFormat


/**
 * Maps a span to InlineStyle tokens. A bold-italic StyleWeightSpan gives two tokens, and a NORMAL
 * style with a weight gives the matching removal tokens. Unknown spans are logged and give an
 * empty list.
 */
fun CharacterStyle.toCssTokens(): List<InlineStyle> =
    when (this) {
        is NoUnderlineSpan -> {
            listOf(
                if (noUnderline) {
                    InlineStyle.UnderlineRemoved
                } else {
                    InlineStyle.Underline
                }
            )
        }
        is StyleWeightSpan -> {
            when {
                this.style == Typeface.BOLD_ITALIC -> listOf(InlineStyle.Bold, InlineStyle.Italic)
                this.style == Typeface.BOLD -> listOf(InlineStyle.Bold)
                this.style == Typeface.ITALIC -> listOf(InlineStyle.Italic)

                this.style == Typeface.NORMAL && this.weight == Typeface.BOLD_ITALIC -> listOf(
                    InlineStyle.BoldRemoved,
                    InlineStyle.ItalicRemoved
                )
                this.style == Typeface.NORMAL && this.weight == Typeface.BOLD -> listOf(InlineStyle.BoldRemoved)
                this.style == Typeface.NORMAL && this.weight == Typeface.ITALIC -> listOf(InlineStyle.ItalicRemoved)

                else -> {
                    AppLog.warn("Unknown StyleSpan style: $this")
                    emptyList()
                }
            }
        }
        is ForegroundColorSpan -> listOf(InlineStyle.ForegroundColor(foregroundColor))
        is BackgroundColorSpan -> listOf(InlineStyle.BackgroundColor(backgroundColor))
        is AbsoluteSizeSpan -> listOf(InlineStyle.FontSize(size))

        // UnderlineSpan produces no token
        is UnderlineSpan -> emptyList()

        is WebFontSpan -> listOf(InlineStyle.FontFamily(webFamily))

        is SuperscriptSpan -> listOf(InlineStyle.Superscript)
        is SubscriptSpan -> listOf(InlineStyle.Subscript)
        is StrikethroughSpan -> listOf(InlineStyle.Strikethrough)
        is LinkSpan -> listOf(InlineStyle.Link())

        else -> {
            AppLog.warn("Unknown CharacterStyle span: $this")
            emptyList()
        }
    }

/**
 * Maps a paragraph span to a single token, or null. A Standard alignment other than center or
 * opposite counts as Left.
 */
fun ParagraphStyle.toCssToken(): InlineStyle? =
    when (this) {
        is ParagraphMarker -> InlineStyle.Alignment.Justify
        is BulletDotSpan -> InlineStyle.UList
        is NumberedListSpan -> InlineStyle.OList
        is HeaderSpan -> InlineStyle.Header(level)

        is AlignmentSpan.Standard -> {
            when (alignment) {
                Layout.Alignment.ALIGN_CENTER -> InlineStyle.Alignment.Center
                Layout.Alignment.ALIGN_OPPOSITE -> InlineStyle.Alignment.Right
                else -> InlineStyle.Alignment.Left
            }
        }
        else -> {
            AppLog.warn("Unknown ParagraphStyle span: $this")
            null
        }
    }

/**
 * When dip is set the size is written unchanged; otherwise it goes through dpToPx with the system
 * Resources. The declaration has no trailing semicolon, which the split in appendCharacterStyles
 * handles the same as the others.
 */
fun AbsoluteSizeSpan.fontSizeCss(): String {
    val size = if (this.dip) size else {
        val metrics = Resources.getSystem()
        metrics.dpToPx(size)
    }
    return "font-size: ${size}px"
}

/**
 * An alignment outside the three handled values is logged and gives empty text.
 */
internal fun AlignmentSpan.Standard.alignmentCss(): String {
    return when (alignment) {
        Layout.Alignment.ALIGN_CENTER -> "text-align: center;"
        Layout.Alignment.ALIGN_OPPOSITE -> "text-align: right;"
        Layout.Alignment.ALIGN_NORMAL -> "text-align: left;"
        else -> {
            AppLog.error("AlignmentSpan.toCSS encountered unknown alignment: $alignment")
            ""
        }
    }
}

fun BackgroundColorSpan.backgroundColorCss(): String =
    "background-color: ${backgroundColor.toHexString()};"

/**
 * Returns a CSS declaration for styling spans. For placeholders it returns their attribute list
 * instead. Unknown types are logged and give empty text, which the style attribute builder drops
 * as blank.
 */
internal fun CharacterStyle.toCss(): String =
    when (this) {
        is ForegroundColorSpan -> colorCss()
        is BackgroundColorSpan -> backgroundColorCss()
        is StyleWeightSpan     -> fontStyleCss()
        is AbsoluteSizeSpan    -> fontSizeCss()
        is NoUnderlineSpan     -> textDecorationCss()
        is RenderableSpan          -> placeholderTag(this)
        is WebFontSpan         -> fontFamilyCss()
        else -> {
            AppLog.error("toCSS is not implemented for character style ${javaClass.simpleName}")
            ""
        }
    }

/**
 * The colour is written as hex text by toHexString.
 */
internal fun ForegroundColorSpan.colorCss(): String = "color: ${foregroundColor.toHexString()};"

/**
 * Return the inline‑CSS string for this span.
 */
internal fun ParagraphStyle.paragraphCss(): String =
    when (this) {
        is AlignmentSpan.Standard -> alignmentCss()
        is ParagraphMarker            -> justifyCss(this)
        else -> {
            // Other paragraph spans are logged and give empty text, which callers drop as blank.
            AppLog.error("toCSS is not implemented for paragraph style ${javaClass.simpleName}")
            ""
        }
    }
