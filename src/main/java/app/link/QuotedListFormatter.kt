/*
 * Rebuilds a comma-separated string, wrapping every token that contains a space in single quotes;
 * for example "a b,c" becomes "'a b',c".
 */
package app.link

import java.util.StringTokenizer

fun String.quoteList(): String {
    return StringBuilder().apply {
        // StringTokenizer skips empty tokens, so "a,,b" comes out as "a,b" and an empty input
        // gives "".
        StringTokenizer(this@quoteList, ",", false).let {
            while (it.hasMoreTokens()) {
                it.nextToken().let { token ->
                    if (token.contains(" "))
                        append("'$token'")
                    else
                        append(token)
                }
                if (it.hasMoreTokens()) {
                    append(",")
                }
            }
        }
    }.toString()
}
