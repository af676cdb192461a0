/*
 * Converts OrderInfo to and from a JSON object whose snake_case keys map onto its properties.
 * fromJson matches each key against options and decodes the value with that field's delegate
 * adapter into a local. It builds the object only after the closing brace is read. toJson writes
 * all six keys in a fixed order. The delegate adapters are built once from the Moshi given to the
 * constructor and shared by properties of the same type, and the reflective constructor for the
 * defaults path is looked up on first need and kept in constructorRef.
 */
package com.melvevex.appgateway.reporting

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OrderInfoJsonAdapter (moshi: Moshi) : JsonAdapter<OrderInfo>() {
    public override fun fromJson(reader: JsonReader): OrderInfo  {
        var revenue: Double? = null
        var currency: String? = null
        var orders: Int? = null
        var attributableOpens: Int? = null
        var totalOrders: Int? = null
        var conversionRate: Double? = null
        // Every bit starts set, and only bit 4 is ever cleared. Bit 4 matches totalOrders, the
        // fifth constructor parameter, and is cleared when total_orders appears in the input.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key, which is
            // skipped with its value. A repeated key overwrites the earlier value. An explicit
            // JSON null for revenue, orders, attributable_opens or conversion_rate throws at once,
            // while currency and total_orders accept null.
            when (reader.selectName(options)) {
                0 -> revenue = revenueAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("revenue", "revenue", reader)
                1 -> currency = currencyAdapter.fromJson(reader)
                2 -> orders = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("orders", "orders", reader)
                3 -> attributableOpens = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("attributableOpens", "attributable_opens", reader)
                4 -> {
                    totalOrders = totalOrdersAdapter.fromJson(reader)
                    // $mask is inverted
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> conversionRate = revenueAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("conversionRate", "conversion_rate", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If total_orders was present, even as null, the mask equals 0xffffffef and the primary
        // constructor takes the value read. Otherwise bit 4 stays set and the synthetic defaults
        // constructor is used, so Kotlin fills totalOrders from its declared default. Absent
        // required keys throw missingProperty here, after the whole object has been consumed.
        return if (mask0 == 0xffffffef.toInt()) {
            OrderInfo(
                    revenue = revenue ?: throw Util.missingProperty("revenue", "revenue", reader),
                    currency = currency,
                    orders = orders ?: throw Util.missingProperty("orders", "orders", reader),
                    attributableOpens = attributableOpens ?: throw Util.missingProperty("attributableOpens",
                            "attributable_opens", reader),
                    totalOrders = totalOrders,
                    conversionRate = conversionRate ?: throw Util.missingProperty("conversionRate",
                            "conversion_rate", reader)
            )
        } else {
            // The parameter types follow Kotlin's synthetic constructor: the six properties, then
            // the Int mask and the marker, with totalOrders boxed because it is nullable.
            val localConstructor = this.constructorRef ?: OrderInfo::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaObjectType,
                    Double::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    revenue ?: throw Util.missingProperty("revenue", "revenue", reader),
                    currency,
                    orders ?: throw Util.missingProperty("orders", "orders", reader),
                    attributableOpens ?: throw Util.missingProperty("attributableOpens",
                            "attributable_opens", reader),
                    totalOrders,
                    conversionRate ?: throw Util.missingProperty("conversionRate", "conversion_rate", reader),
                    mask0,
                    null)
        }
    }

    public override fun toJson(writer: JsonWriter, value_: OrderInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("revenue")
        revenueAdapter.toJson(writer, value_.revenue)
        writer.name("currency")
        currencyAdapter.toJson(writer, value_.currency)
        writer.name("orders")
        intAdapter.toJson(writer, value_.orders)
        writer.name("attributable_opens")
        intAdapter.toJson(writer, value_.attributableOpens)
        writer.name("total_orders")
        totalOrdersAdapter.toJson(writer, value_.totalOrders)
        writer.name("conversion_rate")
        revenueAdapter.toJson(writer, value_.conversionRate)
        writer.endObject()
    }

    /**
     * Capacity 31 is the exact length: 21 characters of prefix, 9 for the name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("OrderInfo").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("revenue", "currency", "orders",
            "attributable_opens", "total_orders", "conversion_rate")

    private val revenueAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "revenue")

    private val currencyAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "currency")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "orders")

    /**
     * javaObjectType selects the boxed Integer adapter, which can return null. intAdapter is
     * shared by orders and attributable_opens, and revenueAdapter also serves conversion_rate.
     */
    private val totalOrdersAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "totalOrders")

    /**
     * Volatile, so a constructor cached by one thread is visible to the others; concurrent first
     * calls may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<OrderInfo>? = null
}
