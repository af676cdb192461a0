/*
 * Holds a row's title and selected flag; equality compares both fields.
 */
package app.recommender

data class LineItem(
  val title: String,
  val selected: Boolean = false,
)
