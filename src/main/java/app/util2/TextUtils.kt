/*
 * String helpers: pattern checks for email, phone and URL, HTML stripping, placeholder templating
 * with optional date formatting, SHA-256 hex digests, and turning [[...]] markers into clickable
 * spans. All three checks prepare the input the same way: empty input is false, and the trimmed
 * text is matched with "#" treated as empty, so "#" never matches.
 */
package app.util2

import android.text.Html
import android.text.SpannableString
import androidx.annotation.ColorInt
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeParseException

/**
 * Return whether the string represents an email address.
 */
fun String.isEmail(): Boolean {
  if (isEmpty()) return false
  return trim().emptyIfHash().matches("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$".toRegex())
}

/**
 * Return whether the string represents a phone number.
 */
fun String.isPhone(): Boolean {
  if (isEmpty()) return false
  return trim().emptyIfHash().matches("^(tel:)?(?:\\+?1[-.]?)?\\(?([0-9]{3})\\)?[-.]?([0-9]{3})[-.]?([0-9]{4})$".toRegex())
}

/**
 * Return whether the string represents a URL.
 */
fun String.isUrl(): Boolean {
  if (isEmpty()) return false
  return trim().emptyIfHash().matches("^(?:http(s)?://)?[\\w.-]+(?:\\.[\\w-]+)+[\\w\\-.~:/?#\\[\\]@!$&'()*+,;%=]+$".toRegex())
}

fun String?.stripHtml(): String? {
  // Null input returns null; otherwise the HTML is rendered to plain text and surrounding
  // whitespace is dropped.
  return this?.let {Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY).toString().trim() }
}

fun String.emptyIfHash(): String {
  return if (this == "#") "" else this
}

fun String.formatTemplate(values: Map<String, Any?>, dateTimeFormatter: RelativeDateFormatter): String {
  // Placeholders are {key} or {key:format}. With name mapped to "Ann", "Hi {name}" becomes "Hi
  // Ann", while a key that is missing or mapped to null becomes "?".
  return this.replace(Regex("\\{(?:(\\w+)(?:\\:(\\w+))?)\\}")) {
    val key = it.groups[1]?.value
    val format = it.groups[2]?.value
    key?.let {
      var newValue = values[key]?.toString()
      if (newValue != null) {
        // Both "relative" and "absolute" parse the value as an ISO-8601 instant in the system time
        // zone. Any other format leaves the text unchanged.
        if (format == "relative") {
          try {
            val date = LocalDateTime.ofInstant(Instant.parse(newValue), ZoneId.systemDefault())
            newValue = dateTimeFormatter.formatRelative(date)
          } catch (ex: DateTimeParseException) {
            // keep the raw value
          }
        } else if (format == "absolute") {
          try {
            val date = LocalDateTime.ofInstant(Instant.parse(newValue), ZoneId.systemDefault())
            newValue = dateTimeFormatter.formatDateTime(date)
          } catch (ex: DateTimeParseException) {
            // keep the raw value
          }
        }
      }
      newValue
    } ?: "?"
  }
}

/**
 * Return the SHA-256 hex digest of the string.
 */
fun String.sha256(): String {
  return hexDigest(this, "SHA-256")
}

private fun hexDigest(s: String, algorithm: String): String {
  // Each byte becomes two lowercase hex digits, so SHA-256 yields 64 characters.
  return MessageDigest.getInstance(algorithm).digest(s.toByteArray())
      .fold("", { str, it -> str + "%02x".format(it) })
}

// Range of a link in the rendered text
internal data class LinkSpec(val start: Int, val end: Int)

// Turn [[linkContent]] into a clickable link
fun String.linkify(@ColorInt color: Int, clickCallback: (linkIndex: Int) -> Unit): SpannableString {
  val linkSpecs = mutableListOf<LinkSpec>()

  val stringBuilder = StringBuilder(length)
  var now = 0
  var index: Int
  var previous: Int
  var finalIndex: Int

  /**
   * Trace for "a [[b]] c": "a " is copied, "b" is recorded as range 2..3 and appended, scanning
   * resumes after "]]", and the tail " c" is added, giving "a b c".
   */
  index = indexOf("[[")

  while (index != -1) {
    previous = now
    now = index

    stringBuilder.append(substring(previous, now))
    finalIndex = indexOf("]]", now)

    if (finalIndex == -1) { //Malformed string, the rest stays plain text
      break
    } else {
      index += 2
      val linkContent = substring(index, finalIndex)
      linkSpecs.add(LinkSpec(stringBuilder.length, stringBuilder.length + linkContent.length))
      stringBuilder.append(linkContent)
      now = finalIndex+2
    }
    index = indexOf("[[", now)
  }

  stringBuilder.append(substring(now, length))

  val spannableString = SpannableString(stringBuilder)
  /**
   * Each span gets its link's position in the text, counted from 0, together with the callback.
   */
  linkSpecs.forEachIndexed { index, (start, end) ->
    spannableString.setSpan(ClickableLinkSpan(index, color, clickCallback), start, end, 0)
  }
  return spannableString
}
