/*
 * Reads paging values from Links by prepending "https:" to a link, parsing it as a URL and reading
 * one query parameter; a failed parse or a missing parameter yields null.
 */
package app.api2

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Links
 * for next and previous page
 * */
fun Links.extractNextToken() =
    ("https:" + next).toHttpUrlOrNull()?.queryParameter("next")

fun Links.extractPreviousToken() =
    ("https:" + previous).toHttpUrlOrNull()?.queryParameter("previous")

/**
 * The cursor is read from the next link, not from previous.
 */
fun Links.extractCursor() =
    ("https:" + next).toHttpUrlOrNull()?.queryParameter("cursor")
