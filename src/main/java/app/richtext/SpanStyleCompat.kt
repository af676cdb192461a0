package app.richtext

import android.os.Build
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import app.richtext2.StyleWeightSpan

/**
 * True on Samsung devices running Android 13 or 14 (API 33/34).
 */
private val samsungSpanBug = Build.MANUFACTURER.equals("samsung", true) &&
    (Build.VERSION.SDK_INT == 33 || Build.VERSION.SDK_INT == 34)

/**
 * Read once when the class loads, so every call returns the same value.
 */
val isSamsungSpanBug: Boolean get() = samsungSpanBug

/**
 * Helper to check if two [CharacterStyle] objects are considered equal for the purposes of
 * detecting duplicates and/or toggling active state.
 */
fun CharacterStyle.isSameStyle(anotherStyle: Any) =
    when (this) {
        is StyleWeightSpan -> this == anotherStyle
        is StyleSpan -> anotherStyle is StyleSpan && style == anotherStyle.style
        else -> javaClass == anotherStyle.javaClass
    }
