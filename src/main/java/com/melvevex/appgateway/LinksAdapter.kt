/*
 * Moshi converter that reads LinksJson as PageLinks, taking each link's href, or null when that
 * link is absent.
 */
package com.melvevex.appgateway

import app.api2.PageLinks

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class LinksAdapter {

    @FromJson
    fun fromJson(links: LinksJson): PageLinks =
        PageLinks(
            links.next?.href,
            links.previous?.href
        )

    @ToJson
    fun toJson(links: PageLinks): LinksJson {
        TODO()
    }
}
