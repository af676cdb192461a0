/*
 * Maps DocumentPackages to and from a JSON object with the keys name, base, partners and accounts,
 * using one string adapter and one list adapter shared by the three PackageCollection lists.
 * Writing emits all four keys. Reading records in a four-bit mask which keys appeared. If all of
 * them did, it calls the constructor directly; otherwise it looks up Kotlin's default-argument
 * constructor once, caches it and passes the mask, so missing keys fall back to an empty string or
 * an empty list.
 */
package com.melvevex.appgateway.authoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DocumentPackagesJsonAdapter(moshi: Moshi) : JsonAdapter<DocumentPackages>() {
    /**
     * Cached reflective constructor, set on the first read that misses any key; the volatile field
     * lets later reads on other threads reuse it.
     */
    @Volatile private var constructorRef: Constructor<DocumentPackages>? = null
    /**
     * selectName indices follow this order and must match the when branches; for example, index 1
     * is "base", which feeds baseTemplates.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "base", "partners", "accounts")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * The same parameterized List<PackageCollection> adapter encodes and decodes all three lists.
     */
    private val listAdapter: JsonAdapter<List<PackageCollection>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            PackageCollection::class.java), emptySet(), "baseTemplates")

    public override fun toJson(writer: JsonWriter, value_: DocumentPackages?) {
        writeValue(writer, value_)
    }

    /**
     * A null object throws NullPointerException; nullSafe() is the wrapper to use for nullable
     * values.
     */
    fun writeValue(writer: JsonWriter, value_: DocumentPackages?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("base")
        listAdapter.toJson(writer, value_.baseTemplates)
        writer.name("partners")
        listAdapter.toJson(writer, value_.partnerTemplates)
        writer.name("accounts")
        listAdapter.toJson(writer, value_.accountTemplates)
        writer.endObject()
    }

    public override fun fromJson(reader: JsonReader): DocumentPackages {
        var name: String? = null
        var baseTemplates: List<PackageCollection>? = null
        var partnerTemplates: List<PackageCollection>? = null
        var accountTemplates: List<PackageCollection>? = null
        // One bit per field, cleared once the field has been read.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                name = stringAdapter.fromJson(reader)
                // Every key here, the lists included, rejects an explicit JSON null, unlike the
                // two map fields in DocumentMetadataJsonAdapter.
                if (name == null) {
                    throw Util.unexpectedNull("name", "name", reader)
                }
                mask0 = mask0 and 1.inv()
            }
            1 -> {
                baseTemplates = listAdapter.fromJson(reader)
                if (baseTemplates == null) {
                    throw Util.unexpectedNull("baseTemplates", "base", reader)
                }
                mask0 = mask0 and 2.inv()
            }
            2 -> {
                partnerTemplates = listAdapter.fromJson(reader)
                if (partnerTemplates == null) {
                    throw Util.unexpectedNull("partnerTemplates", "partners", reader)
                }
                mask0 = mask0 and 4.inv()
            }
            3 -> {
                accountTemplates = listAdapter.fromJson(reader)
                if (accountTemplates == null) {
                    throw Util.unexpectedNull("accountTemplates", "accounts", reader)
                }
                mask0 = mask0 and 8.inv()
            }
            }
        }
        reader.endObject()
        // -16 is -1 with bits 0 to 3 cleared, so all four keys were read and the non-null casts
        // hold.
        if (mask0 == -16) {
            // Arguments in order.
            return DocumentPackages(
                    name as String,
                    baseTemplates as List<PackageCollection>,
                    partnerTemplates as List<PackageCollection>,
                    accountTemplates as List<PackageCollection>)
        } else {
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Hand bind the constructor.
                localConstructor = DocumentPackages::class.java.getDeclaredConstructor(java.lang.String::class.java,
                        List::class.java, List::class.java, List::class.java, Integer::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Example: {"name":"x","base":[]} clears bits 1 and 2, leaving mask0 = -4; bits 4 and
            // 8 stay set, so partnerTemplates and accountTemplates get emptyList() and the nulls
            // passed for them are ignored.
            return localConstructor.newInstance(name,
                    baseTemplates,
                    partnerTemplates,
                    accountTemplates,
                    mask0, null)
        }
    }

    public override fun toString(): String {
        // Yields "GeneratedJsonAdapter(DocumentPackages)".
        return StringBuilder(38).apply {
            append("GeneratedJsonAdapter(").append("DocumentPackages").append(')')
        }.toString()
    }
}
