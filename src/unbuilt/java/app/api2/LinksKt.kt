package app.api2

import okhttp3.HttpUrl

/**
 * Links
 * for next and previous page
 * */
fun Links.extractNextToken() =
    HttpUrl.k.f("https:" + next)?.q("next")

fun Links.extractPreviousToken() =
    HttpUrl.k.f("https:" + previous)?.q("previous")

/**
 * The cursor is read from the next link, not the previous one.
 */
fun Links.extractCursor() =
    HttpUrl.k.f("https:" + next)?.q("cursor")
