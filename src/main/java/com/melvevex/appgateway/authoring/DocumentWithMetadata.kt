/*
 * Pairs a document's content map, whose values may be null, with its metadata, which defaults to
 * DocumentMetadata(); documentId is copied from metadata once, at construction.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.JsonClass
import com.squareup.moshi.SerializeNulls

@JsonClass(generateAdapter = true)
data class DocumentWithMetadata(@SerializeNulls
                                val content: Map<String, Any?>,
                                val metadata: DocumentMetadata = DocumentMetadata()) {

    val documentId = metadata.documentId

    companion object {
    }
}
