/*
 * Converts DocumentMetadata to and from a JSON object whose keys are snake_case forms of its
 * eleven properties, using Moshi's streaming reader and writer. Writing emits every key in one
 * fixed order. Reading matches each key against a prebuilt options table, decodes it with one of
 * three shared delegate adapters, and clears that field's bit in a mask. When the object ends, the
 * mask decides the next step: either the plain constructor is called, or Kotlin's default-argument
 * constructor is looked up by reflection, cached and called so that absent keys take their
 * declared defaults.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DocumentMetadataJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentMetadata>() {
    /**
     * Cached default-argument constructor, filled on the first read that lacks at least one key;
     * being volatile, a value set by one thread is visible to others, and two racing threads would
     * each store an equivalent lookup.
     */
    @Volatile private var constructorRef: Constructor<DocumentMetadata>? = null
    /**
     * selectName returns indices in this order, so the list must stay aligned with the branches in
     * fromJson: index 0 is from_email and 10 is footer_properties. Reordering keys without
     * reordering the branches would decode values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from_email", "account_id", "format_version",
            "reply_to", "entities", "subject", "from_name", "template_canonical_name", "locale", "document_id",
            "footer_properties")

    /**
     * One string adapter serves all nine String properties; the third argument only labels this
     * lookup in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fromEmail")

    /**
     * Requested for the primitive long type, matching the Long that accountId is read into and
     * written from.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "accountId")

    /**
     * Shared by entities and footer_properties; its nullable type is why fromJson accepts a JSON
     * null for those two keys without throwing.
     */
    private val mapAdapter: JsonAdapter<Map<String, Any>?> = moshi.adapter(Types.newParameterizedType(Map::class.java,
            String::class.java, Any::class.java), emptySet(), "entities")

    public override fun toJson(writer: JsonWriter, value_: DocumentMetadata?) {
        writeValue(writer, value_)
    }

    /**
     * Writes all eleven keys in the order below, whatever their values; a null object is refused
     * with NullPointerException, so callers that need null output must wrap this adapter with
     * nullSafe().
     */
    fun writeValue(writer: JsonWriter, value_: DocumentMetadata?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from_email")
        stringAdapter.toJson(writer, value_.fromEmail)
        writer.name("account_id")
        longAdapter.toJson(writer, value_.accountId)
        writer.name("format_version")
        stringAdapter.toJson(writer, value_.formatVersion)
        writer.name("reply_to")
        stringAdapter.toJson(writer, value_.replyTo)
        writer.name("entities")
        mapAdapter.toJson(writer, value_.entities)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("from_name")
        stringAdapter.toJson(writer, value_.fromName)
        writer.name("template_canonical_name")
        stringAdapter.toJson(writer, value_.templateCanonicalName)
        writer.name("locale")
        stringAdapter.toJson(writer, value_.locale)
        writer.name("document_id")
        stringAdapter.toJson(writer, value_.documentId)
        writer.name("footer_properties")
        mapAdapter.toJson(writer, value_.footerProperties)
        writer.endObject()
    }

    /**
     * Reads one JSON object with its keys in any order; a key repeated later overwrites the
     * earlier value. Nine properties reject an explicit JSON null by throwing the error built by
     * Util.unexpectedNull, which names both the property and the JSON key, while entities and
     * footerProperties keep the null.
     */
    public override fun fromJson(reader: JsonReader): DocumentMetadata {
        var fromEmail: String? = null
        // Starts at 0L rather than null; if account_id is absent its bit stays set, and the
        // default-argument constructor ignores this placeholder in favour of the declared default.
        var accountId: Long? = 0L
        var formatVersion: String? = null
        var replyTo: String? = null
        var entities: Map<String, Any>? = null
        var subject: String? = null
        var fromName: String? = null
        var templateCanonicalName: String? = null
        var locale: String? = null
        var documentId: String? = null
        var footerProperties: Map<String, Any>? = null
        // One bit per field, cleared once the field has been read.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching key's index in options, or -1 when the name is not
            // one of the eleven.
            when (reader.selectName(options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                fromEmail = stringAdapter.fromJson(reader)
                if (fromEmail == null) {
                    throw Util.unexpectedNull("fromEmail", "from_email", reader)
                }
                // Each branch clears its own power-of-two bit; 1.inv() is all ones except bit 0,
                // so only the from_email bit is cleared here.
                mask0 = mask0 and 1.inv()
            }
            1 -> {
                accountId = longAdapter.fromJson(reader)
                if (accountId == null) {
                    throw Util.unexpectedNull("accountId", "account_id", reader)
                }
                mask0 = mask0 and 2.inv()
            }
            2 -> {
                formatVersion = stringAdapter.fromJson(reader)
                if (formatVersion == null) {
                    throw Util.unexpectedNull("formatVersion", "format_version", reader)
                }
                mask0 = mask0 and 4.inv()
            }
            3 -> {
                replyTo = stringAdapter.fromJson(reader)
                if (replyTo == null) {
                    throw Util.unexpectedNull("replyTo", "reply_to", reader)
                }
                mask0 = mask0 and 8.inv()
            }
            4 -> {
                // No null check: an explicit null is kept and the bit is still cleared, so the
                // constructor receives null instead of the default.
                entities = mapAdapter.fromJson(reader)
                mask0 = mask0 and 16.inv()
            }
            5 -> {
                subject = stringAdapter.fromJson(reader)
                if (subject == null) {
                    throw Util.unexpectedNull("subject", "subject", reader)
                }
                mask0 = mask0 and 32.inv()
            }
            6 -> {
                fromName = stringAdapter.fromJson(reader)
                if (fromName == null) {
                    throw Util.unexpectedNull("fromName", "from_name", reader)
                }
                mask0 = mask0 and 64.inv()
            }
            7 -> {
                templateCanonicalName = stringAdapter.fromJson(reader)
                if (templateCanonicalName == null) {
                    throw Util.unexpectedNull("templateCanonicalName", "template_canonical_name", reader)
                }
                mask0 = mask0 and 128.inv()
            }
            8 -> {
                locale = stringAdapter.fromJson(reader)
                if (locale == null) {
                    throw Util.unexpectedNull("locale", "locale", reader)
                }
                mask0 = mask0 and 256.inv()
            }
            9 -> {
                documentId = stringAdapter.fromJson(reader)
                if (documentId == null) {
                    throw Util.unexpectedNull("documentId", "document_id", reader)
                }
                mask0 = mask0 and 512.inv()
            }
            10 -> {
                footerProperties = mapAdapter.fromJson(reader)
                mask0 = mask0 and 1024.inv()
            }
            }
        }
        reader.endObject()
        // -2048 is -1 with its low eleven bits cleared (the inverse of 2047), which means every
        // key was present; each required value is then non-null, so the casts and !! below hold.
        if (mask0 == -2048) {
            // Arguments in order.
            return DocumentMetadata(
                    fromEmail as String,
                    accountId!!,
                    formatVersion as String,
                    replyTo as String,
                    entities,
                    subject as String,
                    fromName as String,
                    templateCanonicalName as String,
                    locale as String,
                    documentId as String,
                    footerProperties)
        } else {
            // Reads the cached field once into a local, so the null check and the call below use
            // the same reference.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Hand bind the constructor.
                localConstructor = DocumentMetadata::class.java.getDeclaredConstructor(java.lang.String::class.java,
                        java.lang.Long::class.javaPrimitiveType, java.lang.String::class.java, java.lang.String::class.java,
                        Map::class.java, java.lang.String::class.java, java.lang.String::class.java,
                        java.lang.String::class.java, java.lang.String::class.java, java.lang.String::class.java,
                        Map::class.java, Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                // Stored only after a successful lookup; if getDeclaredConstructor throws, nothing
                // is cached and the next read tries again.
                this.constructorRef = localConstructor
            }
            // Example: if only locale was missing, bit 256 is still set and mask0 is -2048 or 256
            // = -1792; the constructor then substitutes locale's default and uses the values that
            // were read for everything else.
            return localConstructor.newInstance(fromEmail,
                    accountId,
                    formatVersion,
                    replyTo,
                    entities,
                    subject,
                    fromName,
                    templateCanonicalName,
                    locale,
                    documentId,
                    footerProperties,
                    mask0, null)
        }
    }

    public override fun toString(): String {
        // Produces "GeneratedJsonAdapter(DocumentMetadata)"; 38 is only the builder's initial
        // capacity.
        return StringBuilder(38).apply {
            append("GeneratedJsonAdapter(").append("DocumentMetadata").append(')')
        }.toString()
    }
}
