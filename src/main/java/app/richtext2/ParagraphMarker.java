/*
 * Empty span type that implements Android's ParagraphStyle marker interface, so spans of this type
 * count as paragraph-level styles.
 */
package app.richtext2;

public final class ParagraphMarker implements android.text.style.ParagraphStyle {
}
