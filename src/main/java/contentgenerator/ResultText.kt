/*
 * One generated text plus its rating, where null means unrated.
 */
package contentgenerator

data class ResultText(val text: String, val liked: Boolean? = null)
