/*
 * Converts ContactsSource to and from a JSON object with snake_case keys, and hands each value to
 * an adapter obtained from the Moshi instance. fromJson reads keys in any order, skips unknown
 * ones, and records in a bit mask which of the eight properties appeared. toJson writes all eight
 * keys in a fixed order. When any key is missing, the object is built through a constructor found
 * by reflection that applies the class's default values, and that constructor is cached in a
 * volatile field after the first lookup.
 */
package com.melvevex.appgateway.contacts

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ContactsSourceJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ContactsSource>() {
  /**
   * Position in this list is the index selectName returns, and index i owns bit 1 shl i in the
   * mask: for example "segment_id" is index 6, so it clears bit 64.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "contact_ids",
      "list_ids",
      "tag_ids",
      "all_active_contacts",
      "new_subscriber",
      "engagement_level",
      "segment_id",
      "criteria")

  /**
   * One nullable list adapter serves contact_ids, list_ids and tag_ids; the last argument only
   * names the property in lookup error messages.
   */
  private val stringListAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "contactIds")

  /**
   * The boxed Boolean type serves both all_active_contacts and new_subscriber.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "allActiveContacts")

  private val engagementLevelAdapter: JsonAdapter<EngagementLevel> =
      moshi.adapter(EngagementLevel::class.java, emptySet(), "engagementLevel")

  private val segmentIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "segmentId")

  private val criteriaAdapter: JsonAdapter<FilterCriteria?> =
      moshi.adapter(FilterCriteria::class.java, emptySet(), "criteria")

  /**
   * Volatile makes a constructor found by one thread visible to others; if two threads race, both
   * simply repeat the lookup and store the same constructor.
   */
  @Volatile
  private var constructorCache: Constructor<ContactsSource>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ContactsSource)"

  override fun fromJson(reader: JsonReader): ContactsSource {
    var contactIds: List<String>? = null
    var listIds: List<String>? = null
    var tagIds: List<String>? = null
    var allActiveContacts: Boolean? = null
    var newSubscriber: Boolean? = null
    var engagementLevel: EngagementLevel? = null
    var segmentId: Int? = null
    var criteria: FilterCriteria? = null
    // Starts with every bit set, and each key read clears its bit, so a set bit means a missing
    // key: if only contact_ids and segment_id appear, mask ends as 0xFFFFFFBE.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown key and value pairs are discarded, so extra fields in the input do not fail
          // parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          contactIds = stringListAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          listIds = stringListAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          tagIds = stringListAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        3 -> {
          allActiveContacts = booleanAdapter.fromJson(reader)
          mask = mask and 8.inv()
        }
        4 -> {
          newSubscriber = booleanAdapter.fromJson(reader)
          mask = mask and 16.inv()
        }
        5 -> {
          engagementLevel = engagementLevelAdapter.fromJson(reader)
          mask = mask and 32.inv()
        }
        6 -> {
          segmentId = segmentIdAdapter.fromJson(reader)
          mask = mask and 64.inv()
        }
        7 -> {
          criteria = criteriaAdapter.fromJson(reader)
          mask = mask and 128.inv()
        }
      }
    }
    reader.endObject()
    // Every property was present; otherwise the defaults constructor fills in the missing ones.
    if (mask == 0xffffff00.toInt()) {
      // The low eight bits are clear only when each key appeared at least once; a repeated key
      // overwrites the earlier value and clears the same bit again.
      return ContactsSource(
          contactIds = contactIds,
          listIds = listIds,
          tagIds = tagIds,
          allActiveContacts = allActiveContacts,
          newSubscriber = newSubscriber,
          engagementLevel = engagementLevel,
          segmentId = segmentId,
          criteria = criteria
      )
    } else {
      // The parameter types are the eight properties, then an int mask, then the marker type; they
      // must match the defaults constructor exactly, or getDeclaredConstructor throws
      // NoSuchMethodException.
      val localConstructor: Constructor<ContactsSource> = this.constructorCache ?:
          ContactsSource::class.java.getDeclaredConstructor(List::class.java,
              List::class.java, List::class.java,
              Boolean::class.javaObjectType, Boolean::class.javaObjectType,
              EngagementLevel::class.java, Int::class.javaObjectType, FilterCriteria::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorCache = it }
      // The mask tells the constructor which arguments to replace with defaults, and the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          contactIds,
          listIds,
          tagIds,
          allActiveContacts,
          newSubscriber,
          engagementLevel,
          segmentId,
          criteria,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ContactsSource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written whatever its value, in the same order as the options list.
    writer.beginObject()
    writer.name("contact_ids")
    stringListAdapter.toJson(writer, value_.contactIds)
    writer.name("list_ids")
    stringListAdapter.toJson(writer, value_.listIds)
    writer.name("tag_ids")
    stringListAdapter.toJson(writer, value_.tagIds)
    writer.name("all_active_contacts")
    booleanAdapter.toJson(writer, value_.allActiveContacts)
    writer.name("new_subscriber")
    booleanAdapter.toJson(writer, value_.newSubscriber)
    writer.name("engagement_level")
    engagementLevelAdapter.toJson(writer, value_.engagementLevel)
    writer.name("segment_id")
    segmentIdAdapter.toJson(writer, value_.segmentId)
    writer.name("criteria")
    criteriaAdapter.toJson(writer, value_.criteria)
    writer.endObject()
  }
}
